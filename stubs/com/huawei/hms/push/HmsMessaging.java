// Stand-in for the Huawei HMS push SDK (not served): records what it is asked; no network.
package com.huawei.hms.push;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * calls holds ["turnOnPush"] or ["turnOffPush"] for each call, in order.
 */
public class HmsMessaging {

    public static final List<List<Object>> calls = Collections.synchronizedList(new ArrayList<>());

    private HmsMessaging() {
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging();
    }

    /**
     * Returns nothing here, while the HMS SDK returns a Task for the result.
     */
    public void turnOnPush() {
        calls.add(Arrays.asList("turnOnPush"));
    }

    public void turnOffPush() {
        calls.add(Arrays.asList("turnOffPush"));
    }

    public static void reset() {
        calls.clear();
    }
}
