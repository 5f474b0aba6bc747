/*
 * Handles a launch from a push notification by flattening its intent extras into a string map and
 * handing the map to the Flutter side through FlutterPushManager. Extras that are MiPushMessage
 * objects contribute their own extra entries, and all other extras are stored by key as their
 * toString(). If the manager's message channel exists, the map is sent wrapped as type "2" and the
 * activity finishes. Otherwise the map and this activity are stored on the manager, and
 * MainActivity is started.
 */
package com.meltavex.renrenstudy.android

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Window
import android.view.WindowManager
import com.xiaomi.mipush.sdk.MiPushMessage

class RenrenPushActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // These window features are set before setContentView is called, which is why the calls
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState)

        setTheme(android.R.style.Theme_Translucent_NoTitleBar)
        setContentView(R.layout.activity_renren_push)
        val imData = hashMapOf<String,Any>()
        imData["test"]="1"
        if (intent?.extras == null){
            finish()
            return
        }
        val tipsData = intent?.extras
        val set = tipsData?.keySet()
        if (set != null) {
            for(key in set){
                // A MiPushMessage extra adds its entries under their own keys instead of its key,
                // so a later key with the same name overwrites an earlier value.
                if(tipsData?.get(key) is MiPushMessage){
                    val pushMessage = tipsData?.get(key) as MiPushMessage
                    val extra = pushMessage.extra
                    for (keymap in extra ){
                        imData[keymap.key] = keymap.value.toString()
                    }
                }else{
                    imData[key] =tipsData?.get(key).toString()
                }
                Log.d("push数据",tipsData?.get(key).toString())
            }
        }
        forwardPushData(imData)
        Log.d("RenrenPushActivity","dakaidadada")
    }
    fun forwardPushData(imContent:Map<String, Any>?){
        if (imContent == null){
            finish()
            return
        }
        if (FlutterPushManager.getInstance().imMessageChannel == null){
            Log.d("push数据","处理完成了")
            FlutterPushManager.getInstance().pushActivity = this
            FlutterPushManager.getInstance().pushMap = mapOf<String,Any>("type" to "2","content" to imContent)
            startActivity(Intent().setClass(this, MainActivity::class.java))
        }else{
            FlutterPushManager.getInstance().imMessageChannel?.send(mapOf<String,Any>("type" to "2","content" to imContent))
            finish()
        }
    }
}
