/*
 * Checks through checkCallingOrSelfPermission whether the app, or a binder process calling it,
 * holds storage-write or phone-state permission; each method answers true only for
 * PERMISSION_GRANTED.
 */
package app.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the app holds the permissions that the device id is read and stored with.
 */
public class PermissionUtil {

    public static boolean hasStoragePermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPhonePermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }
}
