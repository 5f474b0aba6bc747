/*
 * Turns a push-notification launch into a Flutter message. Every intent extra is copied into a
 * string map and wrapped with type "2". If FlutterPushManager has no imMessageChannel yet, this
 * activity and the payload are stored on the manager and MainActivity is started. Otherwise the
 * payload goes straight over the channel.
 */
package com.example.flutter_renrenstudy

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Window
import android.view.WindowManager
import com.meltavex.renrenstudy.android.FlutterPushManager
import com.meltavex.renrenstudy.android.MainActivity
import com.meltavex.renrenstudy.android.R
import io.flutter.embedding.android.FlutterActivity
import io.flutter.plugin.common.BasicMessageChannel

class RenrenPushActivity : FlutterActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        //隐藏状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // The window feature is requested before super.onCreate because requestWindowFeature has
        // to run before any content is added.
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_renren_push)
        if (intent.extras != null) {
            val TYPE = "type"
            val CONTENT = "content"

            val bun: Bundle? = intent.extras
            // The map starts with a "test" entry, and an extra with that key overwrites it.
            val map1: MutableMap<String,String?> = mutableMapOf(
                "test" to "1"
            )

            bun?.keySet()?.forEach {
                // Values are stored through toString, so a null extra becomes the string "null".
                map1[it]= bun[it].toString();
                Log.d("push数据", bun[it].toString())
            }

            // 没有消息通道时先保存推送数据并启动主界面
            if(FlutterPushManager.getInstance().imMessageChannel == null){
                Log.d("push数据", "处理完成了")
                // In this path the activity is not finished here; it stays referenced on the
                // manager.
                FlutterPushManager.getInstance().pushActivity =  this
                FlutterPushManager.getInstance().pushMap =  mapOf(
                    TYPE to "2",
                    CONTENT to map1
                )
                startActivity(Intent().setClass(this, MainActivity::class.java))
            }else{
                val imMessageChannel: BasicMessageChannel<Any>? = FlutterPushManager.getInstance().imMessageChannel
                imMessageChannel?.send(  mapOf(
                    TYPE to "2",
                    CONTENT to map1
                ))
                // Only the channel path finishes the activity right away.
                finish()
            }
            Log.d("RenrenPushActivity", "dakaidadada")
        }
    }
}
