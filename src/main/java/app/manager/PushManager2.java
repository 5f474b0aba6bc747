/*
 * Singleton that sets up the device-specific push channel and reports tokens and message events
 * through PushApi. initPush records the context, appUid and UuidCallback, then switches on the
 * trimmed, lower-cased Build.MANUFACTURER. Three cases first fetch keys from the server and
 * register in initChannel once the response arrives, two start their helper at once, and unmatched
 * devices get no channel. Channel code later calls setToken, which stores the token and reports
 * it, and bindUser reports it again with a user id. The enabled flag also decides which host set
 * ServerConfig returns.
 */
package app.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import app.callback.UuidCallback;
import app.device.PermissionChecker;
import app.http.PushApi;
import app.http.ResponseCallback;
import app.oppo.OppoPushHelper;

import com.obvadex.push.helper.huawei.HuaweiPushHelper;
import com.obvadex.push.helper.meizu.MeiZuPushHelper;
import com.obvadex.push.helper.vivo.VivoPushHelper;
import com.obvadex.push.helper.xiaomi.XiaomiPushHelper;

import org.json.JSONObject;

public class PushManager2 {
    /**
     * appUid and userId are read at call time, so these reports use whatever init, bindUser or
     * setUserId stored last; before init, appUid is null.
     */
    public void reportReceive(String suuid, String msgId) {
        PushApi.getInstance().reportEvent(appUid, suuid, msgId, "receive", userId);
    }

    public void reportClick(String suuid, String msgId) {
        PushApi.getInstance().reportEvent(appUid, suuid, msgId, "click", userId);
    }

    public Context getContext() {
        return context;
    }

    public int getChannel() {
        return channel;
    }

    public UuidCallback getCallback() {
        return callback;
    }

    public String getToken() {
        return token;
    }

    /**
     * userId is stored before initPush. It goes out with receive and click reports, while setToken
     * always reports with 0.
     */
    public void init(Context context, String appUid, long userId, UuidCallback callback) {
        this.userId = userId;
        initPush(context, appUid, callback);
    }

    public void initPush(Context context, String appUid, UuidCallback callback) {
        boolean isNotificationAllowed = PermissionChecker.getInstance().isNotificationAllowed(context);
        // A missing notification permission only shows a toast, and setup continues.
        if (!isNotificationAllowed) {
            Toast.makeText(context, "请开启通知权限", Toast.LENGTH_SHORT).show();
        }
        // These fields are set before any case below starts, because the asynchronous callbacks
        // and helpers read context and callback back through the getters.
        this.callback = callback;
        this.context = context;
        this.appUid = appUid;
        try {
            // Matching is exact after trim and lower-casing, so " ABC " becomes "abc". Unmatched
            // values fall to default and leave channel at its previous value, which is 0 on first
            // use.
            String MANUFACTURER = Build.MANUFACTURER.trim().toLowerCase();
            switch (MANUFACTURER) {
                case "xiaomi":
                    // channel is set before the key request returns, so getChannel reports it even
                    // if fetching or registering fails later.
                    channel = 3;
                    // onResult runs later on the main thread and expects a JSON object whose data
                    // object holds appId and appKey. Any parse error, including an empty or
                    // error_code response, is printed, and registration is skipped.
                    PushApi.getInstance().fetchInfo(appUid, "xiaomi", new ResponseCallback() {
                        @Override
                        public void onResult(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result).getJSONObject("data");
                                String appId = jsonObject.getString("appId");
                                String appKey = jsonObject.getString("appKey");
                                setXiaomiKeys(appId, appKey);
                                initChannel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                case "meizu":
                    channel = 2;
                    PushApi.getInstance().fetchInfo(appUid, "meizu", new ResponseCallback() {
                        @Override
                        public void onResult(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result).getJSONObject("data");
                                String appId = jsonObject.getString("appId");
                                String appKey = jsonObject.getString("appKey");
                                setMeizuKeys(appId, appKey);
                                initChannel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                case "vivo":
                    channel = 1;
                    // This case fetches no server keys and starts its helper synchronously.
                    VivoPushHelper.getInstance().initPush();
                    break;
                case "oppo":
                    channel = 6;
                    PushApi.getInstance().fetchInfo(appUid, "oppo", new ResponseCallback() {
                        @Override
                        public void onResult(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result).getJSONObject("data");
                                // The key fields are read as secretKey and appKey, and setOppoKeys
                                // takes the key first, then the secret.
                                String appSecret = jsonObject.getString("secretKey");
                                String appKey = jsonObject.getString("appKey");
                                setOppoKeys(appKey, appSecret);
                                initChannel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                case "huawei":
                    channel = 4;
                    // requestToken runs on a new plain thread, so its exceptions must be caught
                    // inside run; the surrounding try cannot see them.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                HuaweiPushHelper.getInstance().requestToken();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                    break;
                default:
                    break;

            }
        } catch (Exception e) {
            // Only failures thrown synchronously above are caught here; the response callbacks
            // have their own try blocks.
            e.printStackTrace();
        }
    }

    /**
     * Called from the key-response callbacks. It re-reads the manufacturer and registers with the
     * keys just stored, so only the three fetching cases appear.
     */
    private void initChannel() {
        try {
            String MANUFACTURER = Build.MANUFACTURER.trim().toLowerCase();
            switch (MANUFACTURER) {
                case "xiaomi":
                    channel = 3;
                    XiaomiPushHelper.getInstance().register(xiaomiAppId, xiaomiAppKey);
                    break;
                case "meizu":
                    channel = 2;
                    MeiZuPushHelper.getInstance().register(meizuAppId, meizuAppKey);
                    break;
                case "oppo":
                    channel = 6;
                    OppoPushHelper.getInstance().register(oppoAppKey, oppoAppSecret);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setMeizuKeys(String meizuAppId, String meizuAppKey) {
        this.meizuAppId = meizuAppId;
        this.meizuAppKey = meizuAppKey;
    }

    public void setOppoKeys(String oppoAppKey, String oppoAppSecret) {
        this.oppoAppKey = oppoAppKey;
        this.oppoAppSecret = oppoAppSecret;
    }

    public void setXiaomiKeys(String xiaomiAppId, String xiaomiAppKey) {
        this.xiaomiAppId = xiaomiAppId;
        this.xiaomiAppKey = xiaomiAppKey;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Toggles push through each helper without touching the enabled field. Enabling channel 3
     * registers again with the keys from the last fetch, which are null if no response has arrived
     * yet.
     */
    public void setPushEnabled(boolean enabled) {
        try {
            String MANUFACTURER = Build.MANUFACTURER.trim().toLowerCase();
            switch (MANUFACTURER) {
                case "huawei":
                    channel = 4;
                    if (enabled) {
                        HuaweiPushHelper.getInstance().enablePush();
                    } else {
                        HuaweiPushHelper.getInstance().disablePush();
                    }
                    break;
                case "xiaomi":
                    channel = 3;
                    if (enabled) {
                        XiaomiPushHelper.getInstance().register(xiaomiAppId, xiaomiAppKey);
                    } else {
                        XiaomiPushHelper.getInstance().unregister();
                    }
                    break;
                case "meizu":
                    channel = 2;
                    MeiZuPushHelper.getInstance().switchPush(enabled);
                    break;
                case "vivo":
                    channel = 1;
                    VivoPushHelper.getInstance().switchPush(enabled);
                    break;
                case "oppo":
                    channel = 6;
                    OppoPushHelper.getInstance().setPushEnabled(enabled);
                    break;
                default:
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The Long is unboxed for both uses, so a null argument throws NullPointerException. The
     * stored token is reported again, and it is null if no token has arrived yet.
     */
    public void bindUser(Long userId) {
        this.userId = userId;
        PushApi.getInstance().reportToken(appUid, token, userId);
    }

    /**
     * Only stores the flag. ServerConfig reads it on every host lookup, but apiBaseUrl keeps the
     * public host computed when ServerConfig was first created.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private Context context;
    /**
     * Set to 1, 2, 3, 4 or 6 by the matched case; it stays 0 until a case matches.
     */
    private int channel;
    private UuidCallback callback;
    private String token;
    @SuppressLint("StaticFieldLeak")
    private static PushManager2 instance;
    /**
     * Starts true, which makes ServerConfig return its test host set until setEnabled(false) is
     * called.
     */
    private boolean enabled = true;

    private String appUid;
    private long userId;

    /**
     * Filled only by the key-response callbacks through the setters; they stay null on devices
     * that never fetch keys.
     */
    private String xiaomiAppId;
    private String xiaomiAppKey;
    private String meizuAppId;
    private String meizuAppKey;
    private String oppoAppKey;
    private String oppoAppSecret;

    private PushManager2() {

    }

    public static PushManager2 getInstance() {
        if (instance == null) {
            synchronized (PushManager2.class) {
                if (instance == null) {
                    instance = new PushManager2();
                }
            }
        }
        return instance;

    }

    /**
     * Reports with userId 0, so the token report omits userId even when one was stored; only
     * bindUser sends a token together with a user.
     */
    public void setToken(String token) {
        this.token = token;
        PushApi.getInstance().reportToken(appUid, token, 0);
    }

    /**
     * Stores the id without reporting it; the id reaches the server with the next receive or click
     * report.
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }
}
