// Stand-in for the Meizu push SDK (not served): records what it is asked; no network.
package com.meizu.cloud.pushinternal;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * calls holds ["initDebugLogger"] for each call.
 */
public class DebugLogger {

    public static final List<List<Object>> calls = Collections.synchronizedList(new ArrayList<>());

    public static void initDebugLogger(Context context) {
        calls.add(Arrays.asList("initDebugLogger"));
    }

    public static void reset() {
        calls.clear();
    }
}
