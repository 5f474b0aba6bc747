// Stand-in for the Xiaomi push SDK (not served): records what it is asked; no network.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Client entry points. calls holds each call in order: ["P", appId, appKey] or ["B0"]. regId is
 * the id the service would hand back for the last P, computed from appId + appKey; a test
 * delivers it to the receiver as a "register" command.
 */
public class o_2 {

    public static final List<List<Object>> calls = Collections.synchronizedList(new ArrayList<>());
    public static String regId;

    public static void P(Context context, String appId, String appKey) {
        calls.add(Arrays.asList("P", appId, appKey));
        regId = UUID.nameUUIDFromBytes((appId + appKey).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    public static void B0(Context context) {
        calls.add(Arrays.asList("B0"));
    }

    public static void reset() {
        calls.clear();
        regId = null;
    }
}
