/*
 * Gates debug output behind a static switch; while it is false, every log call prints nothing.
 */
package com.obvavo.sdk.mix.crash;

import android.util.Log;

/**
 * The SDK's debug log, printed only while enabled (ObvadexConfigure.setLogEnabled).
 */
public class DebugLog {
    private static final String TAG = "ObvadexSdk";

    public static boolean enabled;

    public static void log(String message) {
        if (enabled) {
            Log.d(TAG, message);
        }
    }
}
