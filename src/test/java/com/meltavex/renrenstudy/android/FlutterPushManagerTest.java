/*
 * Drives the push channel as Dart would, on a device reporting manufacturer vivo, against a
 * PushServer started before each test and stopped after it. A login (type "1") must be answered
 * with a cold-start message and must call PushClient initialize and then turnOnPush. It must also
 * lead to two token reports on the server. A non-numeric user id must fail before any PushClient
 * call, and an empty CHANNEL_STUDY value must make the channel query (type "6") answer "website".
 */
package com.meltavex.renrenstudy.android;

import static app.AppTestSupport.PUSH_CHANNEL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import app.AppTestSupport;

import com.vivo.push.PushClient;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import pushserver.PushServer;

/** The Dart side's messages on the push channel. */
@RunWith(RobolectricTestRunner.class)
public class FlutterPushManagerTest {
    private PushServer server;
    private DartExecutor dart;

    @Before
    public void setUp() throws Exception {
        // Shared static records such as PushClient.calls are cleared first, because the asserts
        // below compare them in full and static fields persist across tests in one JVM.
        AppTestSupport.resetSingletons();
        PushClient.reset();
        // Set before MainActivity is built; the first token report then carries sp "vivo".
        ShadowBuild.setManufacturer("vivo");
        server = AppTestSupport.startPushServer();
        dart = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine().getDartExecutor();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.stopPushServer(server);
    }

    /**
     * Arguments alternate key then value, e.g. ("type", "1", "userID", "42") gives {type=1,
     * userID=42}. An odd count throws ArrayIndexOutOfBoundsException on the last key, and a
     * repeated key keeps its later value. PushScreensTest reuses this helper.
     */
    static Map<String, Object> message(String... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void loginAnswersColdStartAndStartsPushForTheUser() throws Exception {
        dart.sendFromDart(PUSH_CHANNEL, message("type", "1", "envi", "1", "userID", "42"), reply -> { });

        assertEquals(Arrays.asList(message("type", "3", "content", "冷启动")), dart.getSentToDart(PUSH_CHANNEL));
        assertEquals(Arrays.asList(Arrays.asList("initialize"), Arrays.asList("turnOnPush")), PushClient.calls);
        // Waits for both reports before indexing them; reading earlier could hit a list that is
        // still being filled.
        AppTestSupport.awaitMain(() -> server.tokenReports.size() == 2);
        String regId = PushClient.getInstance(RuntimeEnvironment.getApplication()).getRegId();
        List<Map<String, Object>> reports = server.tokenReports;
        // the vendor's token report carries no user; bindUser reports it again with the user
        assertEquals(Arrays.asList(regId, "1005", "vivo", null),
                Arrays.asList(reports.get(0).get("token"), reports.get(0).get("appUid"), reports.get(0).get("sp"),
                        reports.get(0).get("userId")));
        // String.valueOf lets the user id match "42" whether the report holds it as a number or as
        // a string.
        assertEquals(Arrays.asList(regId, "42"),
                Arrays.asList(reports.get(1).get("token"), String.valueOf(reports.get(1).get("userId"))));
    }

    @Test
    public void nonNumericUserStopsBeforeAnyPushCall() {
        // The non-numeric "abc" makes NumberFormatException escape sendFromDart. By then the
        // cold-start reply is already sent (one message), while PushClient has seen no call.
        assertThrows(NumberFormatException.class,
                () -> dart.sendFromDart(PUSH_CHANNEL, message("type", "1", "userID", "abc"), reply -> { }));
        assertEquals(1, dart.getSentToDart(PUSH_CHANNEL).size());
        assertTrue(PushClient.calls.isEmpty());
    }

    @Test
    public void channelQueryFallsBackToWebsiteWithoutChannelValue() throws Exception {
        // Empties the CHANNEL_STUDY entry in the installed package's metadata after the activity
        // is up, so the value is read when the query arrives. An empty value counts as absent and
        // the answer falls back to "website".
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData.putString("CHANNEL_STUDY", "");

        dart.sendFromDart(PUSH_CHANNEL, message("type", "6"), reply -> { });

        assertEquals(Arrays.asList(message("type", "6", "channel", "website")), dart.getSentToDart(PUSH_CHANNEL));
    }
}
