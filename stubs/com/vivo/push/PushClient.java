// Stand-in for the vivo push SDK (not served): records what it is asked; no network.
package com.vivo.push;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * One instance per process. calls holds each call in order: ["initialize"], ["turnOnPush"] or
 * ["turnOffPush"]; both turn calls answer the listener with state 0 at once. getRegId is
 * computed from the package name of the first context handed to getInstance, null before
 * initialize.
 */
public class PushClient {

    public static final List<List<Object>> calls = Collections.synchronizedList(new ArrayList<>());
    private static PushClient instance;

    private final Context context;
    private boolean initialized;

    private PushClient(Context context) {
        this.context = context;
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context);
        }
        return instance;
    }

    public void initialize() {
        calls.add(Arrays.asList("initialize"));
        initialized = true;
    }

    public void turnOnPush(IPushActionListener listener) {
        calls.add(Arrays.asList("turnOnPush"));
        listener.onStateChanged(0);
    }

    public void turnOffPush(IPushActionListener listener) {
        calls.add(Arrays.asList("turnOffPush"));
        listener.onStateChanged(0);
    }

    public String getRegId() {
        if (!initialized) {
            return null;
        }
        return UUID.nameUUIDFromBytes(context.getPackageName().getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    public static synchronized void reset() {
        calls.clear();
        instance = null;
    }
}
