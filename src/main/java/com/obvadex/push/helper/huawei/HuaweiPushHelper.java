/*
 * Fetches a Huawei push token and hands it to PushManager2, and switches Huawei push delivery off
 * or on. requestToken reads the app id, asks HmsInstanceId for a token, and then stores, logs and
 * reports any non-empty token through PushManager2's callback.
 */
package com.obvadex.push.helper.huawei;

import android.text.TextUtils;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.push.HmsMessaging;

import app.device.Logger;
import app.manager.PushManager2;

/**
 * @说明: 华为推送帮助类
 */
public class HuaweiPushHelper {

    private static HuaweiPushHelper instance;

    private HuaweiPushHelper() {
    }

    /**
     * Creates the single instance on the first call, checking again under the class lock so that
     * two racing threads build only one.
     */
    public static HuaweiPushHelper getInstance() {
        if (instance == null) {
            synchronized (HuaweiPushHelper.class) {
                if (instance == null) {
                    instance = new HuaweiPushHelper();
                }
            }
        }
        return instance;
    }

    public void requestToken() {
        try {
            String appId = d.k.a.j.a_2.f(PushManager2.getInstance().getContext()).d("client/app_id");
            String token = HmsInstanceId.getInstance(PushManager2.getInstance().getContext()).getToken(appId, "HCM");
            // An empty token ends the call with nothing stored or reported; any exception from the
            // lookup or from getToken is printed and swallowed, so the callback is not called.
            if (!TextUtils.isEmpty(token)) {
                PushManager2.getInstance().setToken(token);
                Logger.debug("华为Token", token);
                PushManager2.getInstance().getCallback().onTokenReceived(token);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭push
     */
    public void disablePush() {
        // 华为
        HmsMessaging.getInstance(PushManager2.getInstance().getContext()).turnOffPush();
    }

    /**
     * 开启push
     */
    public void enablePush() {
        // 华为
        HmsMessaging.getInstance(PushManager2.getInstance().getContext()).turnOnPush();
    }

}
