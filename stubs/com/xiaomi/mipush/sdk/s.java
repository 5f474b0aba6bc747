// Stand-in for the Xiaomi push SDK (not served): records what it is asked; no network.
package com.xiaomi.mipush.sdk;

import java.util.Map;

/**
 * Push message; a test fills the public fields and the receiver reads them through the
 * obfuscated getters.
 */
public class s {

    public String content;
    public String topic;
    public String alias;
    public String userAccount;
    public Map<String, String> extra;
    public String title;
    public int notifyId;

    public String d() {
        return content;
    }

    public String m() {
        return topic;
    }

    public String b() {
        return alias;
    }

    public String n() {
        return userAccount;
    }

    public Map<String, String> f() {
        return extra;
    }

    public String l() {
        return title;
    }

    public int i() {
        return notifyId;
    }
}
