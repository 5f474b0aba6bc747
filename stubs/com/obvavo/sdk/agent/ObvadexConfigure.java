// Stand-in for the statistics SDK's configuration (the SDK is not served): records init, installs the SDK's
// crash handler, and switches its crash catching and debug log.
package com.obvavo.sdk.agent;

import android.content.Context;

import com.obvavo.sdk.mix.config.SdkConfig;
import com.obvavo.sdk.mix.crash.CrashHandler;
import com.obvavo.sdk.mix.crash.DebugLog;

public class ObvadexConfigure {
    public static void init(Context context, String channel, String appKey) {
        ObvadexAgent.record("init", channel, appKey);
        CrashHandler.getInstance().init(context);
    }

    public static void setLogEnabled(boolean enabled) {
        DebugLog.enabled = enabled;
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
        SdkConfig.crashCatchEnabled = enabled;
    }
}
