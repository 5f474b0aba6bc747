/*
 * Runs the app under Robolectric and checks its start in order. Umeng's channel must already be
 * set before any activity exists. The launcher's engine must handle exactly the push channel and
 * two plugin channels. A type "6" message from Dart must be answered on the push channel with the
 * channel name.
 */
package com.meltavex.renrenstudy.android;

import static app.AppTestSupport.PUSH_CHANNEL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.AppTestSupport;
import app.obvadex.statistics.FlutterObvadexStatisticsPlugin;

import com.umeng.commonsdk.UMConfigure;

import flutter.nativeimage.FlutterNativeImagePlugin;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start (README): the application, then the launcher with its engine, and the Dart side asking for the channel. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startPreInitsUmengAndRegistersPushChannelAndPlugins() throws Exception {
        AppTestSupport.resetSingletons();
        assertTrue(RuntimeEnvironment.getApplication() instanceof StudyApplication);
        System.out.println("Umeng pre-initialised with channel: " + UMConfigure.sChannel);
        // Checked before MainActivity is built, so the value must come from the application's own
        // start.
        assertEquals("official", UMConfigure.sChannel);

        FlutterEngine engine = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine();
        DartExecutor dart = engine.getDartExecutor();
        System.out.println("channels the app handles: " + dart.getHandledChannels());
        // Compared as sets, so order is ignored, but a missing or an extra channel handler fails.
        assertEquals(new HashSet<>(Arrays.asList(PUSH_CHANNEL, "flutter_obvadex_statistics", "flutter_native_image")),
                dart.getHandledChannels());
        assertTrue(engine.getPlugins().has(FlutterObvadexStatisticsPlugin.class));
        assertTrue(engine.getPlugins().has(FlutterNativeImagePlugin.class));

        Map<String, Object> ask = new HashMap<>();
        ask.put("type", "6");
        dart.sendFromDart(PUSH_CHANNEL, ask, reply -> { });
        System.out.println("sent to Dart on " + PUSH_CHANNEL + ": " + dart.getSentToDart(PUSH_CHANNEL));
        Map<String, Object> expected = new HashMap<>();
        expected.put("type", "6");
        expected.put("channel", "official");
        // The answer arrives as a message to Dart, not through the reply callback. It repeats the
        // type and adds the channel, the same "official" that Umeng was given.
        assertEquals(Arrays.asList(expected), dart.getSentToDart(PUSH_CHANNEL));
    }
}
