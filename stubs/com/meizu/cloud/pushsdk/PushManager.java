// Stand-in for the Meizu push SDK (not served): records what it is asked; no network.
package com.meizu.cloud.pushsdk;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * calls holds each call in order: ["register", appId, appKey] or
 * ["switchPush", appId, appKey, pushId, type, on]. getPushId is computed from the last
 * registered appId + appKey, null before register.
 */
public class PushManager {

    public static final List<List<Object>> calls = Collections.synchronizedList(new ArrayList<>());
    private static String appId;
    private static String appKey;
    private static boolean registered;

    public static void register(Context context, String appId, String appKey) {
        calls.add(Arrays.asList("register", appId, appKey));
        PushManager.appId = appId;
        PushManager.appKey = appKey;
        registered = true;
    }

    /**
     * Derived at once from the register arguments in this stub; the Meizu SDK returns the id its
     * service assigned, once registering completes.
     */
    public static String getPushId(Context context) {
        if (!registered) {
            return null;
        }
        return UUID.nameUUIDFromBytes((appId + appKey).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    public static void switchPush(Context context, String appId, String appKey, String pushId, int type, boolean on) {
        calls.add(Arrays.asList("switchPush", appId, appKey, pushId, type, on));
    }

    public static void reset() {
        calls.clear();
        appId = null;
        appKey = null;
        registered = false;
    }
}
