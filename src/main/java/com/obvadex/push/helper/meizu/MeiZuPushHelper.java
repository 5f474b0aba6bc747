/*
 * Registers with Meizu push using an app id and key, then publishes the push id as the token
 * through PushManager2 and its callback. register keeps the id and key in fields that switchPush
 * reuses later, so switchPush depends on an earlier register call.
 */
package com.obvadex.push.helper.meizu;

import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.PushManager;

import app.device.Logger;
import app.manager.PushManager2;

/**
 * @说明: 魅族推送帮助类
 */
public class MeiZuPushHelper {

    private static MeiZuPushHelper instance;

    public static MeiZuPushHelper getInstance() {
        if (instance == null) {
            synchronized (MeiZuPushHelper.class) {
                if (instance == null) {
                    instance = new MeiZuPushHelper();
                }
            }
        }
        return instance;
    }

    private String appId, appKey;

    private MeiZuPushHelper() {
    }

    /**
     * The id and key are stored before the emptiness check, so a call that logs an error and
     * returns still leaves them set for switchPush.
     */
    public void register(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;

        if (PushManager2.getInstance().isEnabled()) {
            //开启debug Log
            DebugLogger.initDebugLogger(PushManager2.getInstance().getContext());
        }

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            Logger.error("魅族推送暂未初始化,请初始化魅族推送,设置appid,和apkey");
            return;
        }
        //注册所用相关配置
        PushManager.register(PushManager2.getInstance().getContext(), appId, appKey);
        // The push id is read from PushManager once each for storing, logging and the callback.
        PushManager2.getInstance().setToken(PushManager.getPushId(PushManager2.getInstance().getContext()));
        Logger.debug("魅族Token", PushManager.getPushId(PushManager2.getInstance().getContext()));
        PushManager2.getInstance().getCallback().onTokenReceived(PushManager.getPushId(PushManager2.getInstance().getContext()));
    }

    public void switchPush(boolean isSwitch) {
        PushManager.switchPush(PushManager2.getInstance().getContext(), this.appId, this.appKey, PushManager.getPushId(PushManager2.getInstance().getContext()),
                0, isSwitch);
    }

}
