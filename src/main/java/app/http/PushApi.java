/*
 * Builds signed requests to the push server's API and sends each one on its own HttpTask, so every
 * method returns at once and any response arrives later. fetchInfo stays a GET and is the only
 * call whose response reaches a caller; the two report methods are POSTs with no callback. URLs
 * start from ServerConfig.apiBaseUrl, and each request is signed as its last step.
 */
package app.http;

import android.os.AsyncTask;
import android.os.Build;

import app.device.DeviceIdUtil;
import app.manager.ServerConfig;

public class PushApi {
    private static PushApi instance;

    private PushApi() {
    }

    public static PushApi getInstance() {
        if (instance == null) {
            synchronized (PushApi.class) {
                if (instance == null) {
                    instance = new PushApi();
                }
            }
        }
        return instance;
    }

    public void fetchInfo(String appUid, String sp, ResponseCallback callback) {
        AsyncTask<HttpRequest, String, String> httpTask = new HttpTask(callback);
        HttpRequest request = new HttpRequest();
        request.setUrl(ServerConfig.getInstance().apiBaseUrl + "getInfo");
        request.put("sp", sp);
        request.put("appUid", appUid);
        request.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
        // sign sees the map before sig is added, so sig itself is not part of the signed data, and
        // any parameter put after this line would be sent unsigned.
        request.put("sig", SignUtil.sign(request.getParams()));
        httpTask.execute(request);
    }

    /**
     * The suuid argument is sent as notifyId, while the suuid parameter carries the id from
     * DeviceIdUtil.getStoredUuid.
     */
    public void reportEvent(String appUid, String suuid, String msgId, String event, long userId) {
        AsyncTask<HttpRequest, String, String> httpTask = new HttpTask(null);
        HttpRequest request = new HttpRequest();
        request.setGet(false);
        request.setUrl(ServerConfig.getInstance().apiBaseUrl + "report/event");
        // A userId of 0 means no user: the field is left out of both the body and the signature.
        if (userId != 0) {
            request.put("userId", userId);
        }
        request.put("suuid", DeviceIdUtil.getStoredUuid());
        request.put("notifyId", suuid);
        request.put("msgId", msgId);
        // sp here is derived from the device, trimmed and lower-cased, whereas in fetchInfo the
        // caller supplies it.
        request.put("sp", Build.MANUFACTURER.trim().toLowerCase());
        request.put("event", event);
        request.put("appUid", appUid);
        request.put("time", String.valueOf(System.currentTimeMillis()));
        // time and ts come from two separate clock reads; ts is whole seconds, for example
        // 12345678 ms gives ts 12345.
        request.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
        request.put("sig", SignUtil.sign(request.getParams()));
        httpTask.execute(request);
    }

    /**
     * Same body as reportEvent without notifyId, msgId and event, plus token. PushManager2 calls
     * it with userId 0 from setToken and with the bound user from bindUser.
     */
    public void reportToken(String appUid, String token, long userId) {
        AsyncTask<HttpRequest, String, String> httpTask = new HttpTask(null);
        HttpRequest request = new HttpRequest();
        request.setGet(false);
        request.setUrl(ServerConfig.getInstance().apiBaseUrl + "report/token");
        if (userId != 0) {
            request.put("userId", userId);
        }
        request.put("suuid", DeviceIdUtil.getStoredUuid());
        request.put("token", token);
        request.put("sp", Build.MANUFACTURER.trim().toLowerCase());
        request.put("appUid", appUid);
        request.put("time", String.valueOf(System.currentTimeMillis()));
        request.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
        request.put("sig", SignUtil.sign(request.getParams()));
        httpTask.execute(request);
    }
}
