// Stand-in for the Xiaomi push SDK (not served): records what it is asked; no network.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Message the SDK puts into a notification's Intent as a Serializable extra.
 */
public class MiPushMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private Map<String, String> extra = new HashMap<>();

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }
}
