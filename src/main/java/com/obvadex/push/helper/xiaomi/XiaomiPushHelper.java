/*
 * Passes the Xiaomi app id and key to o_2.P only from the app's main process and only after
 * rejecting empty values; unregister calls o_2.B0 with just the shared context.
 */
package com.obvadex.push.helper.xiaomi;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.o_2;

import app.device.Logger;
import app.manager.PushManager2;

import java.util.List;

/**
 * @说明: 小米推送帮助类
 */
public class XiaomiPushHelper {

    private static XiaomiPushHelper instance;

    private XiaomiPushHelper() {
    }

    public static XiaomiPushHelper getInstance() {
        if (instance == null) {
            synchronized (XiaomiPushHelper.class) {
                if (instance == null) {
                    instance = new XiaomiPushHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 判断当前进程是否是主进程
     */
    private boolean isMainProcess() {
        // The current process counts as main only if the running-process list holds an entry with
        // this pid whose name equals the package name; a process named "pkg:push" fails the name
        // test.
        ActivityManager am = ((ActivityManager) PushManager2.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE));
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            String mainProcessName = PushManager2.getInstance().getContext().getPackageName();
            int myPid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    return true;
                }
            }
            return false;
        }
        // A null ActivityManager and a list with no matching entry both yield false, so register
        // then does nothing.
        return false;
    }

    public void register(String appId, String appKey) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            Logger.error("小米推送暂未初始化,请初始化小米推送,设置appid,和apkey");
            return;
        }
        // Calls from any other process return silently after the emptiness check, with no log
        // entry.
        if (isMainProcess()) {
            o_2.P(PushManager2.getInstance().getContext(), appId, appKey);
        }

    }

    public void unregister() {
        o_2.B0(PushManager2.getInstance().getContext());
    }
}
