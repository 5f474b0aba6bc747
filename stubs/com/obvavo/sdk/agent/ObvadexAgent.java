// Stand-in for the statistics SDK's agent (an analytics service, not served): records each call with its
// arguments (contexts left out) in calls; sends nothing.
package com.obvavo.sdk.agent;

import android.content.Context;

import com.obvadex.ads.mediation.v2.suuid.api.DnSuuid;
import com.obvavo.sdk.entity.SexEnums;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ObvadexAgent {
    public static final List<List<Object>> calls = new ArrayList<>();

    static void record(Object... call) {
        calls.add(Arrays.asList(call));
    }

    public static void onLogin(Context context) {
        record("onLogin");
    }

    public static void onLogout(Context context) {
        record("onLogout");
    }

    public static void onKillProcess(Context context) {
        record("onKillProcess");
    }

    public static void onEvent(Context context, String eventName) {
        record("onEvent", eventName);
    }

    public static void onEvent(Context context, String eventName, Map<String, Object> extra) {
        record("onEvent", eventName, extra);
    }

    public static void setOaId(String oaid) {
        record("setOaId", oaid);
    }

    public static void setExtDev(String extraInfo) {
        record("setExtDev", extraInfo);
    }

    public static void setUserInfo(String account, String userId, SexEnums sex, int age) {
        record("setUserInfo", account, userId, sex, age);
    }

    public static void reportError(Context context, String errMsg, String errInfo) {
        record("reportError", errMsg, errInfo);
    }

    public static void onCrashCatch(Context context, String info) {
        record("onCrashCatch", info);
    }

    /** The device's stored id, as the SDK's device-id API reads it. */
    public static String obtainSuuid(Context context) {
        record("obtainSuuid");
        return DnSuuid.getInstance().getSuuid(context);
    }
}
