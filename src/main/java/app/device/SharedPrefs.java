/*
 * Stores string, number and boolean values under fixed key names in one Android preferences file,
 * through static calls that pick a typed getter or putter from the runtime class of the value
 * passed in. Each call opens the file and, for writes, a fresh editor, so no state is shared
 * between calls apart from the reflected apply method. putValue commits synchronously. clearAll
 * and removeValue go through EditorCompat, which prefers the asynchronous apply() and falls back
 * to commit().
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Static helpers over one preferences file, "share_data", opened in private mode on every
 * call. All keys declared below live in that same file.
 */
public class SharedPrefs {

    /**
     * Key strings are stored on the device and are case-sensitive. Changing one leaves values
     * saved under the old spelling unreachable, so the mixed "obvadex"/"obvaDex"/"ObvaDex" prefixes
     * must stay exactly as written.
     */
    public static final String INTERSTITIAL_POSITION_ID = "obvadexInterstitialPositionId";
    public static final String INTERSTITIAL_APP_ID = "obvadexInterstitialAppId";
    public static final String INTERSTITIAL_EXTRA_DATA = "obvadexInterstitialExtraData";
    public static final String INTERSTITIAL_NEW_AD_INFO = "obvadexInterstitialNewAdInfo";
    public static final String INTERSTITIAL_WIDTH = "ObvaDexInterstitialWidth";
    public static final String INTERSTITIAL_HEIGHT = "ObvaDexInterstitialHeight";

    public static final String BANNER_POSITION_ID = "obvaDexBannerPositionId";
    public static final String BANNER_APP_ID = "obvaDexBannerAppId";
    public static final String BANNER_EXTRA_DATA = "obvaDexBannerExtraData";
    public static final String BANNER_NEW_AD_INFO = "obvaDexBannerNewAdInfo";
    public static final String BANNER_WIDTH = "ObvaDexBannerWidth";
    public static final String BANNER_HEIGHT = "ObvaDexBannerHeight";

    public static final String TEMPLATE_POSITION_ID = "obvaDexTemplatePositionId";
    public static final String TEMPLATE_APP_ID = "obvaDexTemplateAppId";
    public static final String TEMPLATE_EXTRA_DATA = "obvaDexTemplateExtraData";
    public static final String TEMPLATE_ACCOUNT = "obvaDexTemplateAccount";
    public static final String TEMPLATE_NEW_AD_INFO = "obvaDexTemplateNewAdInfo";
    public static final String TEMPLATE_WIDTH = "ObvaDexTemplateWidth";
    public static final String TEMPLATE_HEIGHT = "ObvaDexTemplateHeight";

    public static final String DRAW_POSITION_ID = "ObvaDexDrawPositionId";
    public static final String DRAW_NEW_AD_INFO = "ObvaDexDrawNewAdInfo";
    public static final String DRAW_WIDTH = "ObvaDexDrawWidth";
    public static final String DRAW_HEIGHT = "ObvaDexDrawHeight";
    public static final String DRAW_COUNT = "ObvaDexDrawCount";

    /**
     * The reward-video keys and their cache counterparts differ by the "Cache" infix and by a
     * lower-case or capital first letter, as in "rewardVideoPositionId" and
     * "RewardVideoCachePositionId". They are therefore separate entries, and reading one never
     * returns the other's value.
     */
    public static final String REWARD_VIDEO_POSITION_ID = "rewardVideoPositionId";
    public static final String REWARD_VIDEO_USER_ID = "rewardVideoUserId";
    public static final String REWARD_VIDEO_REWARD_COUNT = "rewardVideoRewardCount";
    public static final String REWARD_VIDEO_REWARD_NAME = "rewardVideoRewardName";
    public static final String REWARD_VIDEO_EXTRA_DATA = "RewardVideoExtraData";
    
    /**
     * Every method below passes this name to getSharedPreferences, so renaming it would leave all
     * values already stored on a device unreachable.
     */
    public static final String PREFS_NAME = "share_data";
    public static final String REWARD_VIDEO_ORIENTATION = "rewardVideoOrientation"; //横版竖版
    /**
     * The PHONE_* keys and MAC share the same file as the ad-related keys, so clearAll removes
     * them as well.
     */
    public static final String PHONE_WIDTH = "phone_width";
    public static final String REWARD_VIDEO_NEW_AD_INFO = "rewardVideoNewAdInfo";
    public static final String PHONE_HEIGHT = "phone_height";
    public static final String REWARD_VIDEO_CACHE_POSITION_ID = "RewardVideoCachePositionId";
    public static final String PHONE_UA = "phoneUa";
    public static final String REWARD_VIDEO_CACHE_USER_ID = "RewardVideoCacheUserId";
    public static final String MAC = "mac";
    public static final String REWARD_VIDEO_CACHE_REWARD_COUNT = "RewardVideoCacheRewardCount";
    public static final String PHONE_IMEI = "phoneIMEI";
    public static final String REWARD_VIDEO_CACHE_REWARD_NAME = "RewardVideoCacheRewardName";
    public static final String PHONE_IMSI = "phoneIMSI";
    public static final String REWARD_VIDEO_CACHE_EXTRA_DATA = "RewardVideoCacheExtraData";
    public static final String PHONE_ICCID = "phoneICCID";
    public static final String REWARD_VIDEO_CACHE_ORIENTATION = "RewardVideoCacheOrientation";
    public static final String PHONE_DEVICE_ID = "phoneDeviceId";

    public static final String REWARD_VIDEO_CACHE_NEW_AD_INFO = "RewardVideoCacheNewAdInfo";

    public static final String PHONE_OAID = "phoneOAID";

    public static final String FS_VIDEO_POSITION_ID = "FSVideoPositionId";
    public static final String APP_LIST = "appList";
    public static final String FS_VIDEO_ORIENTATION = "FSVideoOrientation";
    public static final String IS_HAVE_CSJ = "isHaveCSJ";
    public static final String FS_VIDEO_NEW_AD_INFO = "FSVideoNewAdInfo";
    public static final String APP_LIST_TIME = "appListTime";
    public static final String FS_VIDEO_WIDTH = "FSVideoWidth";
    public static final String SPLASH_OBVADEX_AD_POSITION_ID = "splashListenerObvaDexADPositionId";
    public static final String FS_VIDEO_HEIGHT = "FSVideoHeight";
    public static final String SPLASH_OBVADEX_AD_APP_ID = "splashListenerObvaDexADAppId";
    public static final String SPLASH_OBVADEX_EXTRA_DATA = "splashListenerObvaDexExtraData";
    public static final String SPLASH_NEW_AD_INFO = "splashListenerNewAdInfo";

    public static final String NATIVES_OBVADEX_POSITION_ID = "obvaDexNativesListenerPositionId";
    public static final String NATIVES_OBVADEX_COUNT = "obvaDexNativesListenerCount";
    public static final String NATIVES_OBVADEX_APP_ID = "obvaDexNativesListenerAppId";
    public static final String NATIVES_OBVADEX_JSON = "obvaDexNativesListenerJson";
    public static final String NATIVES_OBVADEX_EXTRA_DATA = "obvaDexNativesListenerExtraData";
    public static final String NATIVES_OBVADEX_NEW_AD_INFO = "obvaDexNativesListenerNewAdInfo";

    public SharedPrefs() {
    }

    /**
     * Removes every key in the file, not only the keys declared in this class. The write goes
     * through applyOrCommit, so it may reach disk after this method has returned.
     */
    public static void clearAll(Context context) {
        Editor edit = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        edit.clear();
        EditorCompat.applyOrCommit(edit);
    }

    /**
     * True when the key holds a stored value of any type, even one that getValue cannot read back
     * because the caller's default has a different type.
     */
    public static boolean contains(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).contains(key);
    }

    /**
     * The runtime type of defaultObject chooses the typed getter, so the default fixes how the
     * stored value is read. Passing 0 (an Integer) for a key written as a Long makes getInt throw
     * ClassCastException on Android. A null default, or one of any type other than String,
     * Integer, Long, Boolean or Float, skips the file and returns null.
     */
    public static <T> T getValue(Context context, String key, T defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof String) {
            return (T) sp.getString(key, defaultObject.toString());
        } else if (defaultObject instanceof Integer) {
            return (T) Integer.valueOf(sp.getInt(key, (Integer) defaultObject));
        } else if (defaultObject instanceof Long) {
            return (T) Long.valueOf(sp.getLong(key, (Long) defaultObject));
        } else if (defaultObject instanceof Boolean) {
            return (T) Boolean.valueOf(sp.getBoolean(key, (Boolean) defaultObject));
        } else {
            return defaultObject instanceof Float ? (T) Float.valueOf(sp.getFloat(key, (Float) defaultObject)) : null;
        }
    }

    /**
     * Returns the framework's map of every key in the file to its stored value, each boxed as the
     * type it was written with.
     */
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getAll();
    }

    /**
     * Mirrors the dispatch in getValue, so a value stored as Integer 5 must later be read with an
     * Integer default, not 5L. A null or unsupported value writes nothing, yet commit() still
     * runs. Unlike removeValue and clearAll, this always commits synchronously, blocking the
     * caller until the write finishes, and the boolean that commit returns is ignored.
     */
    public static <T> void putValue(Context context, String key, T defaultObject) {
        Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        if (defaultObject instanceof String) {
            editor.putString(key, defaultObject.toString());
        } else if (defaultObject instanceof Integer) {
            editor.putInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            editor.putLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            editor.putBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            editor.putFloat(key, (Float) defaultObject);
        }
        editor.commit();
    }

    /**
     * Removing a key that was never stored changes nothing, but the edit still goes through
     * applyOrCommit.
     */
    public static void removeValue(Context context, String key) {
        Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        EditorCompat.applyOrCommit(editor);
    }

    /**
     * Keeps the reflective lookup of Editor.apply() in a static field that is set when this nested
     * class is first used. The lookup therefore runs once rather than on every write, and a null
     * result sends every later write to commit().
     */
    private static class EditorCompat {
        private static final Method APPLY_METHOD = findApplyMethod();

        // Uses apply() when available, otherwise falls back to commit()
        public static void applyOrCommit(Editor editor) {
            // A failure to invoke apply reflectively is swallowed and falls through to commit(),
            // so the edit is still written synchronously. This includes an exception thrown inside
            // apply itself, which arrives wrapped in InvocationTargetException.
            try {
                if (APPLY_METHOD != null) {
                    APPLY_METHOD.invoke(editor);
                    // Returning here keeps commit() from also running after a successful apply.
                    return;
                }
            } catch (IllegalArgumentException illegalargumentexception) {
            } catch (IllegalAccessException illegalaccessexception) {
            } catch (InvocationTargetException invocationtargetexception) {
            }
            editor.commit();
        }

        /**
         * Returns null when Editor has no public no-argument apply method, which makes
         * applyOrCommit use commit() for the life of the process.
         */
        private static Method findApplyMethod() {
            try {
                return Editor.class.getMethod("apply");
            } catch (NoSuchMethodException noSuchMethodException) {
            }
            return null;
        }
    }
}
