/*
 * Wraps registration and on/off switching for channel 6 around static calls on d.j.b.a.a_2, taking
 * the context from PushManager2.
 */
package app.oppo;

import android.text.TextUtils;

import app.device.Logger;
import app.manager.PushManager2;

public class OppoPushHelper {
    private static OppoPushHelper instance;

    private OppoPushHelper() {
    }

    public static OppoPushHelper getInstance() {
        if (instance == null) {
            synchronized (OppoPushHelper.class) {
                if (instance == null) {
                    instance = new OppoPushHelper();
                }
            }
        }
        return instance;
    }

    /**
     * q is called before the key check, so it runs even when registration is skipped. Empty or
     * null keys only log an error, for example after a failed key fetch; otherwise w gets a new
     * OppoPushCallback, and m follows.
     */
    public void register(String appKey, String appSecret) {
        d.j.b.a.a_2.q(PushManager2.getInstance().getContext(), true);
        PushManager2.getInstance().isEnabled();
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            Logger.error("oppo推送暂未初始化,请初始化oppo推送,设置appid,和oppoPushAppSecret");
        } else {
            d.j.b.a.a_2.w(PushManager2.getInstance().getContext(), appKey, appSecret, new OppoPushCallback());
            d.j.b.a.a_2.m();
        }
    }

    public void setPushEnabled(boolean enabled) {
        // true calls z and false calls u; neither checks that register ran first.
        if (enabled) {
            d.j.b.a.a_2.z();
        } else {
            d.j.b.a.a_2.u();
        }
    }
}
