/*
 * Checks the HTTP client against local push servers. signed builds a GET or POST to the configured
 * API base URL from alternating key/value pairs and adds a sig computed over them. The tests check
 * three things: a GET ends up served by the backup host; a POST body reaches the server and a
 * changed event answers the error text; and a server that never answers makes execute give up with
 * an empty string. The last test pins the signature to an MD5 over sorted pairs.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.AppTestSupport;
import app.manager.ServerConfig;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pushserver.PushServer;

/** Signed GET and POST, and the retry on the backup host. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private static HttpRequest signed(String path, boolean get, Object... pairs) {
        HttpRequest request = new HttpRequest();
        request.setGet(get);
        request.setUrl(ServerConfig.getInstance().apiBaseUrl + path);
        // Pairs alternate between key and value; an odd count throws
        // ArrayIndexOutOfBoundsException on the missing value.
        for (int i = 0; i < pairs.length; i += 2) {
            request.put((String) pairs[i], pairs[i + 1]);
        }
        // sig is computed only after every other parameter is in place. The signature test shows
        // that a sig already in the map is left out of the digest.
        request.put("sig", SignUtil.sign(request.getParams()));
        return request;
    }

    @Test
    public void signedRequestsReachServerAndFailedAnswerIsRetriedOnBackupHost() throws Exception {
        AppTestSupport.resetSingletons();
        PushServer primary = AppTestSupport.startPushServer();
        Properties keys = new Properties();
        keys.setProperty("xiaomi.appId", "mi-id");
        PushServer backup = new PushServer(0, keys);
        backup.start();
        // Only push.host moves to the backup, which alone holds the appId. The GET below is
        // expected to be answered from there, with its URL rewritten to the backup host.
        System.setProperty("push.host", backup.getUrl());
        try {
            // The channel value contains a space, '&', '#' and non-ASCII text, so it exercises
            // query encoding of a signed parameter.
            HttpRequest get = signed("getInfo", true, "sp", "xiaomi", "appUid", "1005", "ts", "5", "ch", "学习 & 计划#1");
            String answer = HttpClient.getInstance().execute(get);
            assertEquals("mi-id", new JSONObject(answer).getJSONObject("data").getString("appId"));
            assertTrue(get.getUrl().startsWith(backup.getUrl()));

            HttpRequest post = signed("report/event", false, "userId", 7L, "event", "click", "title", "学习计划");
            assertEquals("{\"code\":0}", HttpClient.getInstance().execute(post));
            Map<String, Object> report = primary.eventReports.get(0);
            // userId goes through String.valueOf because the server may hand it back as a number
            // rather than the string "7".
            assertEquals("7click学习计划", String.valueOf(report.get("userId")) + report.get("event") + report.get("title"));

            // The event changes after sig was computed, and the test expects the answer to be the
            // text error_code=403.
            post.put("event", "receive");
            assertEquals("error_code=403", HttpClient.getInstance().execute(post));
        } finally {
            primary.stop();
            backup.stop();
        }
    }

    @Test
    public void postToServerThatNeverAnswersGivesUp() throws Exception {
        // A backlog of 1 and no accept call: the connection can be made, but no response ever
        // comes.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            HttpRequest post = signed("", false, "event", "click");
            post.setUrl("http://127.0.0.1:" + silent.getLocalPort() + "/push/v1/report/event");
            // Running execute on another thread lets task.get bound the wait; if execute hangs,
            // the test fails with TimeoutException after 30 seconds.
            FutureTask<String> task = new FutureTask<>(() -> HttpClient.getInstance().execute(post));
            new Thread(task).start();
            assertEquals("", task.get(30, TimeUnit.SECONDS));
        }
    }

    @Test
    public void signatureIsMd5OfSortedParamsWithSecretLeavingOutSig() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("b", 2);
        params.put("a", "1");
        params.put("sig", "old");
        // With a=1, b=2 and sig=old, the keys sorted without sig give "a=1b=2", with no separators
        // between pairs, and the secret is appended before hashing.
        byte[] digest = MessageDigest.getInstance("MD5").digest("a=1b=2YOUR_SIGN_SECRET".getBytes());
        // %032x keeps the leading zeros of the 128-bit digest, as lower-case hex.
        assertEquals(String.format("%032x", new BigInteger(1, digest)), SignUtil.sign(params));
    }
}
