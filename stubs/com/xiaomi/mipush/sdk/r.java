// Stand-in for the Xiaomi push SDK (not served): records what it is asked; no network.
package com.xiaomi.mipush.sdk;

import java.util.List;

/**
 * Command result: c() the command (e.g. "register"), d() its arguments, f() the result code
 * (0 means success).
 */
public class r {

    private final String command;
    private final List<String> arguments;
    private final long resultCode;

    public r(String command, List<String> arguments, long resultCode) {
        this.command = command;
        this.arguments = arguments;
        this.resultCode = resultCode;
    }

    public String c() {
        return command;
    }

    public List<String> d() {
        return arguments;
    }

    public long f() {
        return resultCode;
    }
}
