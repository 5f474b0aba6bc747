/*
 * String constants equal to the lower-cased Build.MANUFACTURER values that PushManager2 switches
 * on and PushApi sends as sp.
 */
package app.manager;

public class PushConstants {
    public static final String XIAOMI = "xiaomi";
    public static final String MEIZU = "meizu";
    public static final String VIVO = "vivo";
    public static final String OPPO = "oppo";
    public static final String HUAWEI = "huawei";
}
