/*
 * Keeps one shared handle to the app-private "obvadex_cache" preferences, with typed reads and
 * writes that commit at once. DeviceIdUtil and FileUuidStore use it to keep the "MyUUID" value.
 * All put methods write through the single editor created in init(), and each commit runs
 * synchronously on the calling thread. The returned success flag is dropped.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;

import app.manager.PushManager2;

/**
 * Wraps the "obvadex_cache" SharedPreferences. prefs and editor stay null until init(), and only
 * getString calls init() on demand. The other getters fall back to their default before init. The
 * put methods and remove require init() to have run.
 */
public class CacheStore {

    /**
     * Created on the first getInstance call and shared by every caller after that.
     */
    private static CacheStore instance;

    private SharedPreferences prefs;

    private SharedPreferences.Editor editor;

    private CacheStore() {
    }

    /**
     * The outer null check skips locking once the instance exists. The inner check, inside the
     * lock, stops two threads that both saw null from each creating their own instance.
     */
    public static CacheStore getInstance() {
        if (instance == null) {
            synchronized (CacheStore.class) {
                if (instance == null) {
                    instance = new CacheStore();
                }
            }
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {

        // Before init() prefs is null, so the call throws, the stack trace is printed and
        // defaultValue is returned unchanged.
        boolean result = defaultValue;
        try {
            result = prefs.getBoolean(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public float getFloat(String key, float defaultValue) {
        float result = defaultValue;
        try {
            result = prefs.getFloat(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public int getInt(String key, int defaultValue) {
        int result = defaultValue;
        try {
            result = prefs.getInt(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns "" when the key is absent or prefs is not yet initialised. Unlike getString it never
     * calls init() and prints nothing on failure.
     */
    public String getStringQuietly(String key) {
        String result = "";
        try {
            result = prefs.getString(key, result);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * This is the only accessor that initialises on demand, so it works as the first call after
     * startup. If PushManager2 has no context yet, init() throws, the trace is printed and "" is
     * returned.
     */
    public String getString(String key) {
        String result = "";
        try {
            if (null == prefs) {
                init();
            }
            result = prefs.getString(key, result);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public String getStringOrEmpty(String key) {
        String result = "";
        try {
            result = prefs.getString(key, result);
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * Returns "" when the key is absent, but null when prefs is still null, because the assignment
     * never runs and the exception is swallowed.
     */
    public String getSdkVersion() {
        String ver = null;
        try {
            ver = prefs.getString("sdkVer_ztop", "");
        } catch (Exception e) {
        }
        return ver;
    }

    /**
     * Needs PushManager2 to hold a context already. Each call replaces both prefs and editor.
     */
    public void init() {
        Context context = PushManager2.getInstance().getContext();

        prefs = context.getSharedPreferences("obvadex_cache", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public void remove(String key) {
        editor.remove(key);
    }

    public void putBoolean(String key, boolean value) {
        // commit() writes to disk before returning, so a following read in this process sees the
        // new value.
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void putFloat(String key, float value) {
        editor.putFloat(key, value);
        editor.commit();
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public void saveString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public void storeString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public void putSdkVersion(String version) {
        editor.putString("sdkVer_ztop", version);
        editor.commit();
    }

}
