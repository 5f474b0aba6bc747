/*
 * Turns vivo notification clicks into PushMessage objects for PushManager2's callback, and
 * forwards each received registration id as the token.
 */
package com.obvadex.push.helper.vivo;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import app.device.Logger;
import app.manager.PushManager2;
import app.message.PushMessage;

/**
 * @说明: vivo推送接收类
 */
public class VivoPushReceiver extends OpenClientPushMessageReceiver {

    /**
     * 通知点击回调。
     * @param context 应用上下文。
     * @param msg     被点击的通知消息。
     */
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg){
        PushMessage pushMessage = new PushMessage();
        pushMessage.params = msg.getParams();
        pushMessage.title = msg.getTitle();
        pushMessage.content = msg.getContent();
        // 平台标识：vivo
        pushMessage.platform = 4;

        PushManager2.getInstance().getCallback().onNotificationClicked(context, pushMessage);
        // The vivo message id is passed as reportClick's second argument with the first left
        // empty, the reverse of the Meizu and Xiaomi receivers.
        PushManager2.getInstance().reportClick("", String.valueOf(msg.getMsgId()));
    }

    @Override
    public void onReceiveRegId(Context context, String s) {
        // Stores, logs and reports the id exactly as given, with no emptiness check.
        PushManager2.getInstance().setToken(s);
        Logger.debug("vivoToken", s);
        PushManager2.getInstance().getCallback().onTokenReceived(s);
    }
}
