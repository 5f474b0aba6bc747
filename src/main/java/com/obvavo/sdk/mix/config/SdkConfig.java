/*
 * Holds one process-wide static flag that switches crash capture on or off.
 */
package com.obvavo.sdk.mix.config;

/**
 * Switches of the statistics SDK; crashCatchEnabled is set through ObvadexConfigure.setCatchUncaughtExceptions.
 */
public class SdkConfig {
    public static boolean crashCatchEnabled;
}
