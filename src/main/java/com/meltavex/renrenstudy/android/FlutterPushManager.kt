/*
 * Bridges a Flutter Dart side and native push handling through one BasicMessageChannel, owned by a
 * process-wide singleton. setUp must run first: it stores the Activity and messenger, creates the
 * PushReceiver and routes every incoming message to handleMessage. A message with "type" "1" sends
 * a notice back to Dart, forwards any pending pushMap and finishes the Activity held with it, and,
 * when a userID is present, initializes and binds PushManager2. A message with "type" "6" replies
 * with a channel value read from app metadata. pushMap, pushActivity and linkActivity are public
 * fields that this class only reads and clears.
 */
package com.meltavex.renrenstudy.android

import android.app.Activity
import android.content.pm.PackageManager
import android.util.Log
import app.manager.PushManager2
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec

class FlutterPushManager private constructor() {
    private var context: Activity? = null
    private var messenger: BinaryMessenger? = null
    private val methodChannelName: String = "study.channel.method.manager"
    private var pushReceive: PushReceiver? = null

    var imMessageChannel: BasicMessageChannel<Any>? = null

    var pushMap: Map<String, Any>? = null
    var pushActivity: Activity? = null
    var linkActivity: StudyUniverLinkesActivity? = null
    var curentUserID: Long? = null

    companion object {
        private const val HOUR_12_MILLIS = 12 * 60 * 60*1000
        // 单例
        private var instance: FlutterPushManager? = null

        @Synchronized
        fun getInstance(): FlutterPushManager {
            return getOrCreateInstance()!!
        }

        private fun getOrCreateInstance(): FlutterPushManager? {
            if (instance == null) {
                instance = FlutterPushManager()
            }
            return instance
        }

        private fun setInstance(manager: FlutterPushManager) {
            instance = manager
        }
    }

    /**
     * Falls back to "website" when the CHANNEL_STUDY value is null or empty, or when any lookup
     * throws, including context!! failing before setUp has run.
     */
    private fun getChannelName(): String {
        try {
            val ctx = context!!
            val pm = ctx.getPackageManager()
            val appInfo = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA)
            val msg = appInfo.metaData.getString("CHANNEL_STUDY")
            if (msg != null && msg.length > 0) {
                return msg
            } else return "website"

        } catch (e: Exception) {
            e.printStackTrace()
            return "website"
        }
    }

    fun setUp(ctx: Activity, mgr: BinaryMessenger) {
        this.context = ctx
        this.messenger = mgr

        this.pushReceive = PushReceiver()
        pushReceive?.setActivity(ctx)

        Log.d("push数据", "初始化了")

        // The Dart side must use this same channel name and StandardMessageCodec for its messages
        // to reach this handler.
        imMessageChannel = BasicMessageChannel(mgr, methodChannelName, StandardMessageCodec.INSTANCE)
        //开启监听
        imMessageChannel!!.setMessageHandler(object : BasicMessageChannel.MessageHandler<Any> {
            override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any>) {
                handleMessage(message)
            }
        })

    }

    fun handleMessage(message: Any?) {
        // A message that is not a map is ignored.
        val map = message as? Map<*, *>
        if (map != null) {
            val type = map["type"] as String?
            if (type == "1") {
                // envi is true only for the exact string "1"; a missing or different value gives
                // false.
                val envi = (map["envi"] as String?) == "1"

                imMessageChannel?.send(mapOf("type" to "3", "content" to "冷启动"))
                Log.d("push数据", "调用了")
                if (pushActivity != null) {
                    imMessageChannel?.send(pushMap)
                    pushMap = null
                    pushActivity?.finish()
                    pushActivity = null
                }
                if (linkActivity != null) {
                    imMessageChannel?.send(pushMap)
                    pushMap = null
                    linkActivity?.finish()
                    linkActivity = null
                }
                val userId = map["userID"] as String?
                if (userId != null) {
                    // toLong throws on a non-numeric userID before any PushManager2 call is made.
                    curentUserID = userId.toLong()
                    //init
                    PushManager2.getInstance().setEnabled(envi)
                    PushManager2.getInstance().init(this.context, "1005", userId.toLong(), pushReceive)
                    PushManager2.getInstance().bindUser(curentUserID!!)

                }
            }else if (type == "6") {
                imMessageChannel?.send(mapOf("type" to "6", "channel" to getChannelName()))
            }
        }
    }
}
