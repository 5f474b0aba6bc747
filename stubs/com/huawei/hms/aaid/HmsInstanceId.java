// Stand-in for the Huawei HMS push SDK (not served): records what it is asked; no network.
package com.huawei.hms.aaid;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * calls holds ["getToken", appId, scope, name of the calling thread] for each call. The token is
 * computed from appId + scope, and is empty when appId is null or empty.
 */
public class HmsInstanceId {

    public static final List<List<Object>> calls = Collections.synchronizedList(new ArrayList<>());

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    /**
     * Computed locally and never throws in this stub; the HMS SDK fetches the token over the
     * network and throws ApiException.
     */
    public String getToken(String appId, String scope) {
        calls.add(Arrays.asList("getToken", appId, scope, Thread.currentThread().getName()));
        if (appId == null || appId.isEmpty()) {
            return "";
        }
        return UUID.nameUUIDFromBytes((appId + scope).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    public static void reset() {
        calls.clear();
    }
}
