/*
 * Handles a deep-link launch by reading query parameters from the intent's URI, chosen by
 * rrgongkePage, into a map and forwarding it to Flutter as type "7". The forwarding mirrors the
 * push activity. With a live message channel the map is sent and the activity finishes. Otherwise
 * the map and this activity are stored on FlutterPushManager, and MainActivity is started.
 */
package com.meltavex.renrenstudy.android

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Window
import android.view.WindowManager

class StudyUniverLinkesActivity: Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d("pushlink数据","初始化了")
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState)

        setTheme(android.R.style.Theme_Translucent_NoTitleBar)
        setContentView(R.layout.activity_renren_push)
        val imData = hashMapOf<String,Any>()
        imData["test"]="1"
        // With no URI the map holds only the test entry, and it is still forwarded.
        if (intent?.data == null){
        }else{
            val linkData = intent?.data
            val rrgongkePage = linkData?.getQueryParameter("rrgongkePage")
            // rrgongkePage picks which query parameters are copied; a missing one is left out, and
            // a missing planType becomes "1". For example,
            // "?rrgongkePage=1&planId=9" gives {test: "1", rrgongkePage: "1", planId: "9",
            // planType: "1"}.
            if (rrgongkePage != null){
                // Values other than 0 to 4 are kept in the map but add no further parameters.
                imData["rrgongkePage"] = rrgongkePage
                if (rrgongkePage.equals("0")){
                    linkData?.getQueryParameter("ugcId")?.let { imData["ugcId"] = it }
                    linkData?.getQueryParameter("ugcUserId")?.let { imData["ugcUserId"] = it }
                }
                if (rrgongkePage.equals("1")){
                    linkData?.getQueryParameter("planId")?.let { imData["planId"] = it }
                    imData["planType"] = linkData?.getQueryParameter("planType") ?: "1"
                }
                if (rrgongkePage.equals("2")){
                    linkData?.getQueryParameter("flagID")?.let { imData["flagID"] = it }
                }
                if (rrgongkePage.equals("3")){
                    linkData?.getQueryParameter("flagGroupId")?.let { imData["flagGroupId"] = it }
                }
                if (rrgongkePage.equals("4")){
                    linkData?.getQueryParameter("roomId")?.let { imData["roomId"] = it }
                }
            }
        }
        forwardLinkData(imData)

    }
    fun forwardLinkData(imContent:Map<String, Any>?){
        if (imContent == null){
            finish()
            return
        }
        // When the channel is null the payload is kept in pushMap and linkActivity is set, and
        // this activity is not finished here.
        if (FlutterPushManager.getInstance().imMessageChannel == null){
            Log.d("push数据","处理完成了")
            FlutterPushManager.getInstance().linkActivity = this
            FlutterPushManager.getInstance().pushMap = mapOf<String,Any>("type" to "7","content" to imContent)
            // The push activity writes the same pushMap field, so whichever of the two activities
            // runs last decides what is stored.
            startActivity(Intent().setClass(this, MainActivity::class.java))
        }else{
            FlutterPushManager.getInstance().imMessageChannel?.send(mapOf<String,Any>("type" to "7","content" to imContent))
            finish()
        }
    }
}
