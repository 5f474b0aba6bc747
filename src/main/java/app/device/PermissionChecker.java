/*
 * Reports whether the app may post notifications by asking AppOpsManager through reflection, from
 * a lazily created singleton.
 */
package app.device;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.lang.reflect.Method;

public class PermissionChecker {

    private static PermissionChecker instance;

    private PermissionChecker() {
    }

    public static PermissionChecker getInstance() {
        if (instance == null) {
            synchronized (PermissionChecker.class) {
                if (instance == null) {
                    instance = new PermissionChecker();
                }
            }
        }
        return instance;
    }

    /**
     * Calls checkOpNoThrow with the OP_POST_NOTIFICATION op code, both looked up by reflection;
     * Field.get ignores its Integer.class argument because the field is static. Any reflection or
     * lookup failure leaves the default true, so failures count as allowed. Only a mode other than
     * MODE_ALLOWED returns false.
     */
    public boolean isNotificationAllowed(Context context) {
        boolean result = true;

        try {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            Class<AppOpsManager> appOpsClass = AppOpsManager.class;

            Method checkModeInt = appOpsClass.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            int value = (Integer) appOpsClass.getDeclaredField("OP_POST_NOTIFICATION").get(Integer.class);

            int modeInt = (Integer) checkModeInt.invoke(mAppOps, value, uid, pkg);
            result = (modeInt == AppOpsManager.MODE_ALLOWED);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
