/*
 * Starts vivo push and switches its service on or off, reporting the registration id as the token
 * once turning on succeeds. initPush initializes the client and then calls switchPush(true), and
 * each switch reports its outcome only through the listener's state code.
 */
package com.obvadex.push.helper.vivo;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

import app.device.Logger;
import app.manager.PushManager2;
import lombok.SneakyThrows;

/**
 * @说明: vivo推送帮助类
 */
public class VivoPushHelper {

    private static VivoPushHelper instance;

    private VivoPushHelper() {
    }

    public static VivoPushHelper getInstance() {
        if (instance == null) {
            synchronized (VivoPushHelper.class) {
                if (instance == null) {
                    instance = new VivoPushHelper();
                }
            }
        }
        return instance;
    }

    /**
     * SneakyThrows lets a checked exception from initialize propagate without a throws clause; if
     * initialize throws, switchPush is never reached.
     */
    @SneakyThrows
    public void initPush() {
        // vivo
        PushClient.getInstance(PushManager2.getInstance().getContext()).initialize();
        switchPush(true);
    }

    public void switchPush(boolean isSwitch) {
        if (isSwitch) {
            // 打开push推送服务
            PushClient.getInstance(PushManager2.getInstance().getContext()).turnOnPush(new IPushActionListener() {

                @Override
                public void onStateChanged(int state) {
                    // Any nonzero state is only logged, with the code in brackets, and leaves the
                    // token unchanged; only 0 takes the success branch.
                    if (state != 0) {
                        Logger.info("开启push异常[" + state + "]");
                    } else {
                        Logger.info("开启push成功");
                        // getRegId is called once each for storing, logging and the callback; the
                        // receiver's onReceiveRegId reports the token through the same three
                        // steps.
                        PushManager2.getInstance().setToken(PushClient.getInstance(PushManager2.getInstance().getContext()).getRegId());
                        Logger.debug("vivoToken", PushClient.getInstance(PushManager2.getInstance().getContext()).getRegId());
                        PushManager2.getInstance().getCallback().onTokenReceived(PushClient.getInstance(PushManager2.getInstance().getContext()).getRegId());
                    }
                }
            });
        } else {
            PushClient.getInstance(PushManager2.getInstance().getContext()).turnOffPush(new IPushActionListener() {

                @Override
                public void onStateChanged(int state) {
                    if (state != 0) {
                        Logger.info("关闭push异常[" + state + "]");
                    } else {
                        Logger.info("关闭push成功");
                    }
                }
            });
        }
    }

}
