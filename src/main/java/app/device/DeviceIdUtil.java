/*
 * Builds and keeps a device identifier for the push code. getStoredUuid first asks FileUuidStore
 * for a saved value and calls generateUuid only when that comes back empty. generateUuid collects
 * the IMEI, the SIM serial and the Android ID. When all three are present it derives a repeatable
 * UUID from their hashes; otherwise it uses a random one with a fixed prefix. It then saves the
 * result either to the external-storage file or to CacheStore under "MyUUID".
 */
package app.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.util.UUID;

import app.manager.PushManager2;

public class DeviceIdUtil {

    /**
     * Each identifier read has its own catch, so one missing permission only blanks that one
     * value. The outer catch turns any other failure into a new prefixed random UUID.
     */
    public static String generateUuid(Context context) {

        String tmDevice = null, tmSerial = null, androidId;

        try {

            try {

                tmDevice = getImei(context);

            } catch (Throwable e) {

                Logger.debug("DeviceId not have value cause by no permission：" + tmDevice);
            }

            try {

                tmSerial = "" + getSimSerial(context);
            } catch (Throwable e) {

                Logger.debug("SimSerialNumber not have value cause by no permission：" + tmSerial);
                tmSerial = "";
            }

            try {
                androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Throwable e) {

                e.printStackTrace();
                androidId = "";
            }

            String uuid;
            try {

                if (TextUtils.isEmpty(tmDevice)) {
                    tmDevice = "";
                }
                Logger.debug("tmDevice的值：" + tmDevice);
                if (TextUtils.isEmpty(tmSerial)) {
                    tmSerial = "";
                }
                Logger.debug("tmSerial的值：" + tmSerial);
                if (TextUtils.isEmpty(androidId)) {
                    androidId = "";
                }
                Logger.debug("androidId的值：" + androidId);
                // A random UUID is made first so the fallback branch always has a value, even when
                // the hash-based one is never built.
                uuid = UUID.randomUUID().toString();
                Logger.debug("UUID:" + uuid);

                // When all three are non-empty, the high 64 bits are androidId.hashCode()
                // sign-extended to long. The low 64 bits hold the IMEI hash in the upper half and
                // the serial hash, masked to unsigned 32 bits, in the lower half. For example, a
                // serial hash of -1 gives 0x00000000FFFFFFFF rather than all ones, so it cannot
                // overwrite the IMEI bits. The same three inputs always give the same UUID.
                if (!TextUtils.isEmpty(androidId) && !TextUtils.isEmpty(tmDevice) && !TextUtils.isEmpty(tmSerial)) {
                    long androidid = androidId.hashCode();
                    long deviceidnumber = ((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL);
                    uuid = new UUID(androidid, deviceidnumber).toString();
                } else {
                    // If any input is missing, the value is random with a fixed prefix, so each
                    // generation gives a different ID.
                    uuid = "Acme" + uuid;
                }
                // The file is used only with storage permission on mounted, non-removable external
                // storage, the same checks getUuid applies above API level O. Otherwise the value
                // goes to CacheStore.
                if (PermissionUtil.hasStoragePermission(context) && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && !Environment.isExternalStorageRemovable()) {
                    // 创建Folder文件夹
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".DNUUID";
                    //写数据
                    FileUuidStore.writeUuidFile(path, uuid);

                } else {
                    // When reached through getStoredUuid, FileUuidStore.getUuid has normally
                    // already called CacheStore.getString. That call runs init(), which creates
                    // the editor saveString writes through.
                    CacheStore.getInstance().saveString("MyUUID", uuid);
                }

                Logger.debug("MyUUID的值：" + uuid);
            } catch (Throwable e) {

                e.printStackTrace();
                // Any failure while hashing or saving throws away the partly built value. A new
                // prefixed random UUID is returned instead, and it is not saved.
                uuid = "Acme" + UUID.randomUUID().toString();
            }

            return uuid;
        } catch (Throwable e) {

            String fallbackUuid = "Acme" + UUID.randomUUID().toString();
            Logger.debug("dn uuid throw exception not get uuid");
            return fallbackUuid;
        }
    }

    /**
     * Gives "" rather than null when the SIM serial is empty or the read throws, for example
     * without phone-state permission.
     */
    @SuppressLint("MissingPermission")
    public static String getSimSerial(Context context) {

        String iccid = "";
        if (TextUtils.isEmpty(iccid)) {
            TelephonyManager phoneMgr = (TelephonyManager) context.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);

            try {
                iccid = phoneMgr.getSimSerialNumber();
                if (TextUtils.isEmpty(iccid)) {
                    Logger.debug("APP获取权限 OS:10 iccid is 空:" + iccid);
                    iccid = "";
                } else {
                    Logger.debug("APP获取权限 iccid：" + iccid);
                }

            } catch (Throwable e) {
                iccid = "";
                Logger.debug(" app 获取不到 iccid（DeviceId）cause by no permission");
            }
        }
        return iccid;
    }

    /**
     * A non-empty value cached in SharedPrefs is returned without touching TelephonyManager.
     * Otherwise the device ID is read only if PermissionUtil reports phone permission, and the
     * result is stored even when empty. An empty stored value still fails the isEmpty check, so
     * the lookup repeats on the next call.
     */
    @SuppressLint("MissingPermission")
    public static String getImei(Context context) {

        String value = SharedPrefs.getValue(context, "phoneIMEI", "");
        if (TextUtils.isEmpty(value)) {
            String deviceId = "";
            TelephonyManager phoneMgr = (TelephonyManager) context.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            try {
                if (PermissionUtil.hasPhonePermission(context)) {
                    deviceId = "" + phoneMgr.getDeviceId();
                }
                SharedPrefs.putValue(context, "phoneIMEI", deviceId);
                return deviceId;
            } catch (Throwable e) {

                Logger.debug(" app 获取不到 IMEI（DeviceId）cause by no permission");
                return "";
            }
        } else {
            return value;
        }
    }

    /**
     * Needs PushManager2 to hold a context, since both the lookup and the generation use it. On
     * its normal path generateUuid saves what it creates, so getUuid can return it on later calls.
     */
    public static String getStoredUuid() {
        String uuid = FileUuidStore.getUuid(PushManager2.getInstance().getContext());

        if (TextUtils.isEmpty(uuid)) {
            uuid = generateUuid(PushManager2.getInstance().getContext());
        }

        return uuid;
    }

}
