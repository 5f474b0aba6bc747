/*
 * Stores the device UUID in a UUID.txt file inside a hidden ".DNUUID" folder at the root of
 * external storage, with CacheStore's "MyUUID" entry as a second copy. getUuid reads the file
 * first. When the file is empty it takes the cached value and writes it back, so both copies agree
 * again. readUuidFile and writeUuidFile take the folder path and add "/UUID.txt" themselves. All
 * three methods catch their own errors and return an empty string or do nothing instead of
 * throwing.
 */
package app.device;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUuidStore {

    /**
     * Returns "" when the file is missing, unreadable or fails mid-read. Otherwise it decodes the
     * bytes read with the platform default charset.
     */
    public static String readUuidFile(String path) {

        String result = "";
        FileInputStream stream = null;
        try {

            File targetFile = new File(path + "/UUID.txt");
            if (!targetFile.exists() || !targetFile.canRead()) {
                Logger.debug("content file not exist");
                return "";
            }

            stream = new FileInputStream(targetFile);
            int len = 0;
            byte[] buffer = new byte[1024];
            while ((len = stream.read(buffer)) != -1) {
                result = new String(buffer, 0, len);
            }
        } catch (Throwable e) {
            result = "";
            Logger.warn("an warn occured while read file...");
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;

    }

    /**
     * 1.先提取SD卡的值，如果有值，直接返回
     * 2.如果SD卡中没有值，提取缓存，如果有值，写入SD卡后返回
     *
     * @return UUID，都没有时返回空字符串
     */
    public static String getUuid(Context appContext) {

        try {

            // Above API level O (26), storage permission is checked before the file is touched. At
            // O and below, only the storage state is checked.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {

                // The file is used only on mounted, non-removable storage. Otherwise only the
                // cache is read and nothing is written.
                if (PermissionUtil.hasStoragePermission(appContext)
                        && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && !Environment.isExternalStorageRemovable()) {

                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".DNUUID";
                    Logger.debug("6.0以上SD卡中path路径：" + path);
                    String uuid = readUuidFile(path);
                    if (!TextUtils.isEmpty(uuid)) {
                        Logger.debug("6.0以上SD卡中有UUID的值：" + uuid);
                        return uuid;
                    } else {
                        // When the file is empty but the cache has a value, the value is copied
                        // into the file so the next call is answered from the file.
                        String localUuid = CacheStore.getInstance().getString("MyUUID");
                        if (!TextUtils.isEmpty(localUuid)) {
                            Logger.debug("6.0以上缓存中有UUID的值：" + localUuid);
                            writeUuidFile(path, localUuid);
                            return localUuid;
                        }
                    }

                } else {

                    // Without storage access, the cached value is returned as it is, with no
                    // write-back.
                    String localUuid = CacheStore.getInstance().getString("MyUUID");

                    if (!TextUtils.isEmpty(localUuid)) {
                        Logger.debug("6.0以上没有SD卡缓存中有UUID的值：" + localUuid);
                        return localUuid;
                    }
                }
            } else {  //Android 8.0及以下

                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && !Environment.isExternalStorageRemovable()) {

                    Logger.debug("App 6.0一下 有SD卡！");
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".DNUUID";
                    Logger.debug("SD卡path值：" + path);
                    String uuid = readUuidFile(path);
                    if (!TextUtils.isEmpty(uuid)) {
                        Logger.debug("SD卡中有UUID的值：" + uuid);
                        return uuid;
                    } else {
                        Logger.debug("SD卡中没有UUID的值");
                        String localUuid = CacheStore.getInstance().getString("MyUUID");
                        if (!TextUtils.isEmpty(localUuid) ){
                            Logger.debug("缓存中有UUID的值：" + localUuid);
                            writeUuidFile(path, localUuid);
                            return localUuid;
                        }
                    }
                } else {

                    Logger.debug("App 6.0以下没有SD卡！");

                    String localUuid = CacheStore.getInstance().getString("MyUUID");
                    if (!TextUtils.isEmpty(localUuid)) {
                        Logger.debug("App 6.0以下读取缓存path内容:" + localUuid);
                        return localUuid;
                    }
                }
            }
        } catch (Throwable e) {

            // Any Throwable, including one from the permission check, falls through to the empty
            // result. DeviceIdUtil.getStoredUuid then generates a new UUID.
            e.printStackTrace();
            Logger.debug("SupprotV4包没有找到，请添加非AndroidX版本对应的V4 V7支持包");
        }
        // Reached when neither the file nor the cache holds a value.
        return "";
    }


    /**
     * Never replaces a non-empty UUID already in the file. A missing folder is created and written
     * at once; an existing folder is written only when readUuidFile finds no content. If mkdirs
     * fails, the FileOutputStream constructor throws and the error is only logged.
     */
    public static void writeUuidFile(String path, String uuid) {
        FileOutputStream stream = null;

        try {

            File fileDir = new File(path);

            if (!fileDir.exists()) {
                fileDir.mkdirs();
                stream = new FileOutputStream(path + "/UUID.txt");
                // getBytes uses the platform default charset, the same one readUuidFile decodes
                // with.
                stream.write(uuid.getBytes());
                // The finally block still closes the stream after this early return.
                return;
            }

            if (!TextUtils.isEmpty(readUuidFile(path))) {
                return;
            }

            stream = new FileOutputStream(path + "/UUID.txt");
            stream.write(uuid.getBytes());

        } catch (Throwable e) {
            Logger.warn("an warn occured while writing file...");
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
