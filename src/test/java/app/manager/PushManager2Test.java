/*
 * Drives the push manager per device maker against a local push server, while the vendor SDK
 * classes record their calls in static lists. setUp clears the app's singletons and every SDK's
 * recorded state, then starts a server holding keys for three makers; tearDown drains pending
 * requests before stopping it. The shared callback turns each token, message and click into a list
 * in received, so tests compare whole sequences. The tests cover registration with per-maker keys,
 * setups that register nothing, token storage and reporting with user binding, click and
 * pass-through reporting, and the on/off switch.
 */
package app.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import app.AppTestSupport;
import app.callback.UuidCallback;
import app.device.DeviceIdUtil;
import app.message.PushMessage;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.push.HmsMessaging;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.obvadex.push.helper.meizu.MeiZuPushReceiver;
import com.obvadex.push.helper.vivo.VivoPushReceiver;
import com.obvadex.push.helper.xiaomi.MiPushReceiver;
import com.vivo.push.PushClient;
import com.vivo.push.model.UPSNotificationMessage;
import com.xiaomi.mipush.sdk.o_2;
import com.xiaomi.mipush.sdk.r;
import com.xiaomi.mipush.sdk.s;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import pushserver.PushServer;

/** Vendor push started per maker against the push server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class PushManager2Test {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Synchronised because tokens and messages can arrive on background threads; one token request
     * is shown below to run off the main thread.
     */
    private final List<List<Object>> received = Collections.synchronizedList(new ArrayList<>());
    private final UuidCallback callback = new UuidCallback() {
        // onUuid and onTokenReceived record the same "token" entry, so a token counts once
        // whichever path delivers it.
        public void onUuid(String uuid) {
            received.add(Arrays.asList("token", uuid));
        }

        public void onTokenReceived(String token) {
            received.add(Arrays.asList("token", token));
        }

        public void onMessageReceived(Context context, PushMessage msg) {
            received.add(Arrays.asList("message", msg.platform, msg.params, msg.jsonParams));
        }

        public void onNotificationClicked(Context context, PushMessage msg) {
            received.add(Arrays.asList("click", msg.platform, msg.params, msg.jsonParams));
        }

        public void onSave(Context context, PushMessage msg) {
        }

        public void onLoad(Context context, PushMessage msg) {
        }
    };
    private PushServer server;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetSingletons();
        // Each SDK class keeps static call lists and state that survive between tests; resetting
        // them keeps one test's registrations out of the next.
        o_2.reset();
        PushManager.reset();
        DebugLogger.reset();
        PushClient.reset();
        d.j.b.a.a_2.reset();
        HmsInstanceId.reset();
        HmsMessaging.reset();
        // Three makers get key pairs from the server. The assertions expect each maker's SDK to be
        // called with exactly its own pair.
        server = AppTestSupport.startPushServer("xiaomi.appId=mi-id", "xiaomi.appKey=mi-key", "meizu.appId=mz-id",
                "meizu.appKey=mz-key", "oppo.appKey=op-key", "oppo.secretKey=op-secret");
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.stopPushServer(server);
    }

    private void init(String maker) {
        // The manufacturer decides which vendor path init takes; "robolectric" matches none of
        // them.
        ShadowBuild.setManufacturer(maker);
        // Passes appUid "1005" and 42; the click test shows 42 as the userId of every event
        // report.
        PushManager2.getInstance().init(app, "1005", 42, callback);
    }

    @Test
    public void initRegistersEachMakerWithItsOwnKeys() throws Exception {
        // Singletons are not reset between makers, so the same manager is initialised five times.
        // awaitRequests lets each maker's key request and registration finish before the next
        // maker starts.
        for (String maker : new String[]{"xiaomi", "meizu", "oppo", "vivo", "huawei"}) {
            init(maker);
            AppTestSupport.awaitRequests();
        }
        // The last maker's token report arrives asynchronously after registration, so the test
        // waits for a report whose sp names that maker.
        AppTestSupport.awaitMain(() -> server.tokenReports.stream().anyMatch(report -> "huawei".equals(report.get("sp"))));

        // Exactly one registration happens, with the first maker's id and key, even though the
        // later inits run on the same manager.
        assertEquals(Arrays.asList(Arrays.asList("P", "mi-id", "mi-key")), o_2.calls);
        assertEquals(Arrays.asList("register", "mz-id", "mz-key"), PushManager.calls.get(0));
        assertTrue(d.j.b.a.a_2.calls.contains(Arrays.asList("w", "op-key", "op-secret")));
        assertEquals(Arrays.asList(Arrays.asList("initialize"), Arrays.asList("turnOnPush")), PushClient.calls);
        assertEquals(Arrays.asList("getToken", "104400001", "HCM"), HmsInstanceId.calls.get(0).subList(0, 3));
        // The fourth recorded element is the calling thread's name, which must differ from the
        // main thread's, so the token request ran off the main thread.
        assertNotEquals(Looper.getMainLooper().getThread().getName(), HmsInstanceId.calls.get(0).get(3));
    }

    @Test
    public void unlistedMakerOrUnusableKeyReplyRegistersNothing() throws Exception {
        // An unlisted maker registers nothing, and stopping the server drains that init's requests
        // first.
        init("robolectric");
        AppTestSupport.stopPushServer(server);
        server = AppTestSupport.startPushServer();
        // Restarting with no keys and fresh singletons means the key reply for a known maker
        // carries nothing usable, so its SDK must never be called.
        AppTestSupport.resetSingletons();
        init("xiaomi");
        AppTestSupport.awaitRequests();

        assertTrue(o_2.calls.isEmpty());
        assertTrue(PushClient.calls.isEmpty() && PushManager.calls.isEmpty() && HmsInstanceId.calls.isEmpty());
        assertTrue(received.isEmpty());
    }

    @Test
    public void eachVendorTokenIsStoredReportedAndHandedOn() throws Exception {
        for (String maker : new String[]{"xiaomi", "meizu", "vivo", "oppo", "huawei"}) {
            AppTestSupport.resetSingletons();
            received.clear();
            server.tokenReports.clear();
            init(maker);
            // This maker's token comes through its receiver. The first reply has third argument 1
            // and list "reg"; the second has 0 and the SDK's own regId. Only one token may come
            // out of the two.
            if (maker.equals("xiaomi")) {
                AppTestSupport.awaitMain(() -> !o_2.calls.isEmpty());
                new MiPushReceiver().a(app, new r("register", Collections.singletonList("reg"), 1));
                new MiPushReceiver().a(app, new r("register", Collections.singletonList(o_2.regId), 0));
            }
            // Waits for both the callback and exactly one token report, since the two travel
            // separately.
            AppTestSupport.awaitMain(() -> !received.isEmpty() && server.tokenReports.size() == 1);
            String token = PushManager2.getInstance().getToken();
            assertEquals(Arrays.asList(Arrays.asList("token", token)), received);
            Map<String, Object> report = server.tokenReports.get(0);
            // The report must carry the token, the stored device id, the maker as sp and the
            // appUid, and no userId before binding.
            assertEquals(Arrays.asList(token, DeviceIdUtil.getStoredUuid(), maker, "1005", false),
                    Arrays.asList(report.get("token"), report.get("suuid"), report.get("sp"), report.get("appUid"),
                            report.containsKey("userId")));
        }
        // bindUser re-reports the last maker's token, now with userId 7, as a second report.
        PushManager2.getInstance().bindUser(7L);
        AppTestSupport.awaitMain(() -> server.tokenReports.size() == 2);
        assertEquals("7", String.valueOf(server.tokenReports.get(1).get("userId")));
        assertEquals(PushManager2.getInstance().getToken(), server.tokenReports.get(1).get("token"));
    }

    @Test
    public void clicksAndPassThroughReachCallbackAndAreReported() throws Exception {
        // With an unlisted maker, no registration interferes; the receivers are called directly
        // with hand-built messages.
        init("robolectric");
        s message = new s();
        message.extra = Collections.singletonMap("courseId", "5");
        message.notifyId = 11;
        // c and then b on the same message give a click with platform 1 and then a message with
        // platform 0, in that order.
        new MiPushReceiver().c(app, message);
        new MiPushReceiver().b(app, message);
        UPSNotificationMessage vivoClick = new UPSNotificationMessage();
        vivoClick.setParams(Collections.singletonMap("planId", "9"));
        vivoClick.setMsgId(77);
        new VivoPushReceiver().onNotificationMessageClicked(app, vivoClick);
        MzPushMessage meizuClick = new MzPushMessage();
        // This click carries only a JSON string, so the expected entry has null params and that
        // string as jsonParams.
        meizuClick.setSelfDefineContentString("{\"flagID\":\"3\"}");
        meizuClick.setNotifyId(5);
        new MeiZuPushReceiver().onNotificationClicked(app, meizuClick);

        assertEquals(Arrays.asList(
                Arrays.asList("click", 1, message.extra, null),
                Arrays.asList("message", 0, message.extra, null),
                Arrays.asList("click", 4, vivoClick.getParams(), null),
                Arrays.asList("click", 5, null, "{\"flagID\":\"3\"}")), received);
        // Event reports are sent asynchronously; all four must arrive before they are read.
        AppTestSupport.awaitMain(() -> server.eventReports.size() == 4);
        List<List<Object>> events = new ArrayList<>();
        for (Map<String, Object> event : server.eventReports) {
            events.add(Arrays.asList(event.get("event"), event.get("notifyId"), event.get("msgId"),
                    String.valueOf(event.get("userId"))));
        }
        // notifyId and msgId arrive as strings and are blank when the message has none: notifyId
        // 11 for the first two events, msgId 77 for the third and notifyId 5 for the last, each
        // with userId 42 from init.
        assertEquals(Arrays.asList(Arrays.asList("click", "11", "", "42"), Arrays.asList("receive", "11", "", "42"),
                Arrays.asList("click", "", "77", "42"), Arrays.asList("click", "5", "", "42")), events);
    }

    @Test
    public void pushSwitchReachesEachVendor() {
        init("robolectric");
        PushManager2 manager = PushManager2.getInstance();
        // Keys are set directly because init with an unlisted maker fetched none.
        manager.setXiaomiKeys("mi-id", "mi-key");
        // The manufacturer changes before each on/off pair, so setPushEnabled picks the vendor by
        // the current maker on every call.
        for (String maker : new String[]{"xiaomi", "meizu", "vivo", "oppo", "huawei"}) {
            ShadowBuild.setManufacturer(maker);
            manager.setPushEnabled(true);
            manager.setPushEnabled(false);
        }

        // For the first maker, enabling registers with the keys ("P") and disabling records "B0".
        assertEquals(Arrays.asList(Arrays.asList("P", "mi-id", "mi-key"), Arrays.asList("B0")), o_2.calls);
        // The sixth recorded element of each call is the switch value: true, then false.
        assertEquals(Arrays.asList(true, false), Arrays.asList(PushManager.calls.get(0).get(5), PushManager.calls.get(1).get(5)));
        assertEquals(Arrays.asList(Arrays.asList("turnOnPush"), Arrays.asList("turnOffPush")), PushClient.calls);
        // This SDK records switching on as "z" and off as "u".
        assertEquals(Arrays.asList(Arrays.asList("z"), Arrays.asList("u")), d.j.b.a.a_2.calls);
        assertEquals(Arrays.asList(Arrays.asList("turnOnPush"), Arrays.asList("turnOffPush")), HmsMessaging.calls);
    }
}
