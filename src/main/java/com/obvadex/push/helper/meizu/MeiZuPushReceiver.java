package com.obvadex.push.helper.meizu;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import app.device.Logger;
import app.manager.PushManager2;
import app.message.PushMessage;

/**
 * @说明: 魅族push接收消息
 */
public class MeiZuPushReceiver extends MzPushMessageReceiver {

    /**
     * 接收服务器推送的透传消息
     *
     * @param context   应用的上下文
     * @param message   服务器推送的消息
     */
    @Override
    public void onMessage(Context context, String message) {
        // Pass-through messages are only logged; nothing reaches PushManager2's callback.
        Logger.debug("meizu推送消息", message);
    }

    /**
     * Ignored. None of the status, register or alias callbacks below forward anything; the token
     * is set in MeiZuPushHelper.register.
     */
    @Override
    public void onMessage(Context context, String message, String extra) {
    }

    /**
     * 接收服务器推送的透传消息
     *
     * @param context          应用的上下文
     * @param intent           包含服务器推送的自定义消息的intent
     */
    @Override
    public void onMessage(Context context, Intent intent) {
        intent.getExtras().toString();
    }

    /**
     * 通知消息点击回调
     *
     * @param context         应用的上下文
     * @param message         服务器推送的消息
     */
    @Override
    public void onNotificationClicked(Context context, MzPushMessage message) {
        // Only jsonParams is filled here; params is left unset, unlike the vivo and Xiaomi
        // receivers.
        PushMessage pushMessage = new PushMessage();
        pushMessage.jsonParams = message.getSelfDefineContentString();
        pushMessage.title = message.getTitle();
        pushMessage.content = message.getContent();
        // 平台标识：魅族
        pushMessage.platform = 5;

        // The app callback runs before the click report, so an exception thrown by the callback
        // skips reporting.
        PushManager2.getInstance().getCallback().onNotificationClicked(context, pushMessage);
        // The notify id goes in the first argument and the second stays empty; vivo uses the other
        // slot for its message id.
        PushManager2.getInstance().reportClick(String.valueOf(message.getNotifyId()), "");
    }

    /**
     * 检查通知栏和透传消息开关状态回调
     *
     * @param context     应用的上下文
     * @param pushSwitchStatus  开关状态
     */
    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
    }

    /**
     * 检查push通知绑定状态回调
     *
     * @param context     应用的上下文
     * @param registerStatus  当前push注册状态
     */
    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
    }

    /**
     * subTag状态回调
     *
     * @param context     应用的上下文
     * @param subTagsStatus   subTag状态
     */
    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
    }

    /**
     * 设置或删除别名时的回调
     *
     * @param context     应用的上下文
     * @param subAliasStatus     alias状态
     */
    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
    }

    @Override
    public void onUnRegister(Context context, boolean pushSwitchStatus) {
    }

    /**
     * 获取pushId的回调
     *
     * @param context 上下文
     * @param pushId push的id
     */
    @Override
    public void onRegister(Context context, String pushId) {
    }
}
