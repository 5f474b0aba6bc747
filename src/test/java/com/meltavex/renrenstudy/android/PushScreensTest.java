/*
 * Covers two routes from a screen to Dart. RenrenPushActivity, and an older class of the same
 * name, turns intent extras into a type "2" payload. StudyUniverLinkesActivity turns chosen link
 * query parameters into a type "7" payload. Each payload's content is a flat map of strings that
 * includes "test"="1". When no MainActivity engine exists, the screen starts MainActivity and is
 * held as FlutterPushManager's pushActivity, and its payload is sent only after Dart's login,
 * following the cold-start reply. The last test routes a vivo notification click through
 * VivoPushReceiver into the same screen.
 */
package com.meltavex.renrenstudy.android;

import static app.AppTestSupport.PUSH_CHANNEL;
import static com.meltavex.renrenstudy.android.FlutterPushManagerTest.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.AppTestSupport;

import com.obvadex.push.helper.vivo.VivoPushReceiver;
import com.vivo.push.PushClient;
import com.vivo.push.model.UPSNotificationMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import pushserver.PushServer;

/** Push and link screens, and a vendor's notification click, reach Dart or are parked. */
@RunWith(RobolectricTestRunner.class)
public class PushScreensTest {
    @Before
    public void setUp() throws Exception {
        // Runs before every test because the parked pushActivity is checked by identity and must
        // not survive from another test.
        AppTestSupport.resetSingletons();
    }

    private static DartExecutor startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine().getDartExecutor();
    }

    /**
     * courseId is an int extra and planId sits inside the MiPushMessage's extra map. Both reach
     * Dart as the strings "5" and "9" in one flat content map.
     */
    private static Intent pushIntent() {
        MiPushMessage miPushMessage = new MiPushMessage();
        miPushMessage.setExtra(Collections.singletonMap("planId", "9"));
        return new Intent(RuntimeEnvironment.getApplication(), RenrenPushActivity.class)
                .putExtra("courseId", 5).putExtra("mipush", miPushMessage);
    }

    private static Map<String, Object> payload(String type, Map<String, Object> content) {
        Map<String, Object> payload = message("type", type);
        payload.put("content", content);
        return payload;
    }

    @Test
    public void pushScreenSendsFlattenedExtrasToDartAndFinishes() {
        DartExecutor dart = startMain();
        Activity screen = Robolectric.buildActivity(RenrenPushActivity.class, pushIntent()).setup().get();
        // Built with no intent at all: it still finishes, and it adds no message, since only one
        // payload is expected.
        Activity empty = Robolectric.buildActivity(RenrenPushActivity.class).setup().get();

        assertEquals(Arrays.asList(payload("2", message("test", "1", "courseId", "5", "planId", "9"))),
                dart.getSentToDart(PUSH_CHANNEL));
        assertTrue(screen.isFinishing());
        assertTrue(empty.isFinishing());
    }

    @Test
    public void pushScreenWithoutChannelParksPayloadUntilDartLogsIn() {
        // No MainActivity was built in this test, so there is no engine to send to; the screen
        // launches MainActivity and is held instead.
        Activity screen = Robolectric.buildActivity(RenrenPushActivity.class, pushIntent()).setup().get();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertSame(screen, FlutterPushManager.Companion.getInstance().getPushActivity());

        // MainActivity is built from the intent the screen started, and then Dart logs in. The
        // parked payload follows the cold-start reply, and the held screen is finished.
        DartExecutor dart = Robolectric.buildActivity(MainActivity.class, started).setup().get()
                .getFlutterEngine().getDartExecutor();
        dart.sendFromDart(PUSH_CHANNEL, message("type", "1"), reply -> { });

        assertEquals(Arrays.asList(message("type", "3", "content", "冷启动"),
                payload("2", message("test", "1", "courseId", "5", "planId", "9"))), dart.getSentToDart(PUSH_CHANNEL));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void olderPushScreenGoesThroughTheSameManager() {
        // courseId is a String here, unlike the int in pushIntent; the payload holds "5" either
        // way.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                com.example.flutter_renrenstudy.RenrenPushActivity.class).putExtra("courseId", "5");
        Activity parked = Robolectric.buildActivity(com.example.flutter_renrenstudy.RenrenPushActivity.class, intent)
                .setup().get();
        assertSame(parked, FlutterPushManager.Companion.getInstance().getPushActivity());

        // The first screen was parked, but no login is sent, so its payload is never delivered;
        // only the second screen, built after the engine exists, sends.
        DartExecutor dart = startMain();
        Activity screen = Robolectric.buildActivity(com.example.flutter_renrenstudy.RenrenPushActivity.class, intent)
                .setup().get();
        assertEquals(Arrays.asList(payload("2", message("test", "1", "courseId", "5"))), dart.getSentToDart(PUSH_CHANNEL));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void linkScreenSendsChosenQueryParameters() {
        DartExecutor dart = startMain();
        // x is not among the chosen parameters and is dropped. rrgongkePage=1 also adds planType
        // "1", which rrgongkePage=2 does not.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://study.example/open?rrgongkePage=1&planId=9&x=2"));
        Activity screen = Robolectric.buildActivity(StudyUniverLinkesActivity.class, link).setup().get();
        // A screen with no intent still sends a payload, holding only test=1.
        Robolectric.buildActivity(StudyUniverLinkesActivity.class).setup();
        // The same Intent object is changed after the first screen was built; the third payload
        // shows only rrgongkePage=2.
        link.setData(Uri.parse("https://study.example/open?rrgongkePage=2"));
        Robolectric.buildActivity(StudyUniverLinkesActivity.class, link).setup();

        assertEquals(Arrays.asList(
                payload("7", message("test", "1", "rrgongkePage", "1", "planId", "9", "planType", "1")),
                payload("7", message("test", "1")), payload("7", message("test", "1", "rrgongkePage", "2"))),
                dart.getSentToDart(PUSH_CHANNEL));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void linkScreenWithoutChannelParksPayloadUntilDartLogsIn() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://study.example/open?rrgongkePage=0&ugcId=3&ugcUserId=8"));
        Activity screen = Robolectric.buildActivity(StudyUniverLinkesActivity.class, link).setup().get();
        // Started before any engine exists, so MainActivity is launched and the payload waits for
        // the login below.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        DartExecutor dart = startMain();
        dart.sendFromDart(PUSH_CHANNEL, message("type", "1"), reply -> { });

        // Index 1, because index 0 is the cold-start reply to the login.
        assertEquals(payload("7", message("test", "1", "rrgongkePage", "0", "ugcId", "3", "ugcUserId", "8")),
                dart.getSentToDart(PUSH_CHANNEL).get(1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void vendorNotificationClickReachesDartThroughPushScreen() throws Exception {
        // The vivo device and a running push server are set up before MainActivity, so the login
        // binds the user. The server is stopped at the end of this test.
        ShadowBuild.setManufacturer("vivo");
        PushClient.reset();
        PushServer server = AppTestSupport.startPushServer();
        DartExecutor dart = startMain();
        dart.sendFromDart(PUSH_CHANNEL, message("type", "1", "userID", "42"), reply -> { });

        UPSNotificationMessage click = new UPSNotificationMessage();
        click.setParams(Collections.singletonMap("courseId", "5"));
        click.setMsgId(77);
        // The receiver starts an activity from the application context. That intent, taken from
        // the shadow, builds the push screen, and courseId "5" from the click's params reaches
        // Dart.
        new VivoPushReceiver().onNotificationMessageClicked(RuntimeEnvironment.getApplication(), click);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(RenrenPushActivity.class, opened).setup();

        assertEquals(payload("2", message("test", "1", "courseId", "5")), dart.getSentToDart(PUSH_CHANNEL).get(1));
        // The click also leads to one event report on the server, which is awaited rather than
        // read at once.
        AppTestSupport.awaitMain(() -> server.eventReports.size() == 1);
        AppTestSupport.stopPushServer(server);
    }
}
