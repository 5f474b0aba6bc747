/*
 * Callback that OppoPushHelper.register passes to d.j.b.a.a_2.w. Methods c, d and e log their
 * arguments, a and b do nothing, and only e acts further.
 */
package app.oppo;

import app.device.Logger;
import app.manager.PushManager2;

public class OppoPushCallback implements d.j.b.a.b.a_2 {
    @Override
    public void a(int i) {

    }

    @Override
    public void c(int code, int status) {
        Logger.debug("oppo推送2", code + "状态" + status);
    }

    @Override
    public void d(int code, int status) {
        Logger.debug("oppo推送", code + "状态" + status);
    }

    @Override
    public void e(int code, String msg) {
        Logger.debug("oppo推送", code + "状态" + msg);

        // On code 0, setToken stores msg and reports it, then the UuidCallback from initPush
        // receives it. That callback must be non-null, or this throws.
        if (code == 0) {
            PushManager2.getInstance().setToken(msg);
            Logger.debug("OppoToken", msg);
            PushManager2.getInstance().getCallback().onUuid(msg);
        }
    }

    @Override
    public void b(int i, String s) {

    }
}
