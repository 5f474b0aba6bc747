/*
 * Handles push callbacks. Tokens and incoming messages are only logged, and saving and loading do
 * nothing. A notification click starts RenrenPushActivity, copying the message's params as extras
 * and adding its jsonParams. setActivity supplies a fallback context for clicks that arrive
 * without one.
 */
package com.meltavex.renrenstudy.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import app.callback.UuidCallback
import app.message.PushMessage

/**
 * The app's push callback: a notification click opens RenrenPushActivity with the message's data as
 * extras, which hands it to Dart as a type "2" payload or parks it.
 */
class PushReceiver : UuidCallback() {
    private var activity: Activity? = null

    fun setActivity(ctx: Activity) {
        activity = ctx
    }

    override fun onUuid(uuid: String?) {
        Log.d("push数据", "token: $uuid")
    }

    override fun onTokenReceived(token: String?) {
        onUuid(token)
    }

    override fun onMessageReceived(context: Context?, msg: PushMessage?) {
        Log.d("push数据", msg.toString())
    }

    override fun onNotificationClicked(context: Context?, msg: PushMessage?) {
        // Uses the callback's context first, then the activity set earlier, and drops the click
        // when neither exists.
        val ctx = context ?: activity ?: return
        // NEW_TASK is needed because the context may not be an activity, and starting an activity
        // from a non-activity context requires that flag.
        val intent = Intent(ctx, RenrenPushActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        msg?.params?.forEach { (key, value) -> intent.putExtra(key, value) }
        msg?.jsonParams?.let { intent.putExtra("jsonParams", it) }
        ctx.startActivity(intent)
    }

    override fun onSave(context: Context?, msg: PushMessage?) {
    }

    override fun onLoad(context: Context?, msg: PushMessage?) {
    }
}
