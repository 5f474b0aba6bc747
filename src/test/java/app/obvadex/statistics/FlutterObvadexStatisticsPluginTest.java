/*
 * Calls the statistics plugin's channel as the Dart side would, through the engine of a fully
 * set-up MainActivity, and compares what the SDK agent recorded in ObvadexAgent.calls. setUp saves
 * the default uncaught-exception handler, clears singletons and builds the activity, then clears
 * the recorded calls so activity setup leaves nothing behind. tearDown restores the handler and
 * turns crash catching off, since both are process-wide statics. The tests cover SDK init on the
 * first version query, the simple pass-through methods, event extras, user-info mapping, the
 * stored id and crash-capture toggling.
 */
package app.obvadex.statistics;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Build;
import android.os.Environment;
import app.AppTestSupport;
import app.device.FileUuidStore;
import com.meltavex.renrenstudy.android.MainActivity;
import com.obvavo.sdk.agent.ObvadexAgent;
import com.obvavo.sdk.entity.SexEnums;
import com.obvavo.sdk.mix.config.SdkConfig;
import com.obvavo.sdk.mix.crash.CrashHandler;
import com.obvavo.sdk.mix.crash.DebugLog;
import io.flutter.embedding.engine.dart.DartExecutor;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowEnvironment;

/** The Dart side's statistics calls, and crash capture once the SDK is initialised. */
@RunWith(RobolectricTestRunner.class)
public class FlutterObvadexStatisticsPluginTest {
    private final List<List<Object>> calls = ObvadexAgent.calls;
    private Thread.UncaughtExceptionHandler saved;
    private DartExecutor dart;

    @Before
    public void setUp() throws Exception {
        saved = Thread.getDefaultUncaughtExceptionHandler();
        AppTestSupport.resetSingletons();
        // Singletons are cleared before the activity is built, so everything its engine setup
        // creates starts fresh.
        dart = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine().getDartExecutor();
        calls.clear();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(saved);
        SdkConfig.crashCatchEnabled = false;
    }

    /**
     * Arguments are alternating key/value strings. The answer is null for a not-implemented reply;
     * otherwise it is the first element, which is the result on success and the error code on
     * failure.
     */
    private Object call(String method, String... kv) {
        Map<String, String> args = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) args.put(kv[i], kv[i + 1]);
        List<Object> answer = AppTestSupport.callMethod(dart, "flutter_obvadex_statistics", method, args);
        return answer == null ? null : answer.get(0);
    }

    @Test
    public void getPlatformVersionInitsSdkAndLogsIn() {
        assertEquals("Android " + Build.VERSION.RELEASE, call("getPlatformVersion"));
        // With no earlier configure call, the first version query initialises with built-in
        // channel and key, logs in and obtains the id.
        assertEquals(asList(asList("init", "asdasd", "YOUR_APP_KEY"), asList("onLogin"), asList("obtainSuuid")), calls);
        calls.clear();
        call("obvadexConfigureInit", "channel", "c", "adnroidAppkey", "k");
        call("getPlatformVersion");
        // Here the init entry comes from obvadexConfigureInit itself; the version query then adds
        // only obtainSuuid, with no second init or login.
        assertEquals(asList(asList("init", "c", "k"), asList("obtainSuuid")), calls);
    }

    @Test
    public void simpleMethodsReachSdkAndUnknownIsNotImplemented() {
        // Every simple method answers "ok" and records exactly one agent call with its arguments.
        assertEquals(Collections.nCopies(7, "ok"), asList(call("obvadexConfigureInit", "channel", "c", "adnroidAppkey", "k"),
                call("setOaId", "oaidValue", "o"), call("setExtDev", "extraInfo", "x"), call("onLogin"),
                call("onLogout"), call("onKillProcess"), call("reportError", "errMsg", "m", "errInfo", "i")));
        assertEquals(asList(asList("init", "c", "k"), asList("setOaId", "o"), asList("setExtDev", "x"), asList("onLogin"),
                asList("onLogout"), asList("onKillProcess"), asList("reportError", "m", "i")), calls);
        // Only the status "1" turns logging on; "true" turns it off again.
        call("setLogEnabled", "status", "1");
        assertTrue(DebugLog.enabled);
        call("setLogEnabled", "status", "true");
        assertFalse(DebugLog.enabled);
        // An unknown method gets a not-implemented reply, whose envelope is null.
        assertNull(call("noSuchMethod"));
    }

    @Test
    public void onEventPassesParsedExtraUnlessBlank() {
        call("onEvent", "eventName", "e", "extra", "{\"k\":\"v\"}");
        // Whitespace-only extra counts as blank, so the event is recorded without a map.
        call("onEvent", "eventName", "f", "extra", " ");
        assertEquals(asList(asList("onEvent", "e", Collections.singletonMap("k", "v")), asList("onEvent", "f")), calls);
    }

    @Test
    public void setUserInfoMapsGenderAndParsesAge() {
        for (String gender : new String[] {"0", "1", "2"}) {
            // Gender "0" maps to WOMAN, "1" to MAN and "2" to UNKNOW; age "30" is parsed to the
            // int 30.
            call("setUserInfo", "account", "a", "userId", "u", "gender", gender, "age", "30");
        }
        assertEquals(asList(asList("setUserInfo", "a", "u", SexEnums.WOMAN, 30), asList("setUserInfo", "a", "u", SexEnums.MAN, 30),
                asList("setUserInfo", "a", "u", SexEnums.UNKNOW, 30)), calls);
    }

    @Test
    public void obtainSuuidAnswersStoredId() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The id is written to the storage file beforehand, so obtainSuuid must read it rather
        // than create a new one.
        FileUuidStore.writeUuidFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.DNUUID", "stored-id");
        assertEquals("stored-id", call("obtainSuuid"));
    }

    @Test
    public void uncaughtExceptionTraceReachesSdkOnlyWhileCatching() throws Exception {
        List<Throwable> passedOn = new ArrayList<>();
        // Records whatever the SDK handler passes on, which shows that the saved default handler
        // is still called.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
        // The version query initialises the SDK before crash catching is switched on.
        call("getPlatformVersion");
        call("setTryCrachMethod", "open", "1");
        calls.clear();
        RuntimeException crash = new RuntimeException("boom", new IllegalStateException("cause"));
        // Each crash is thrown on its own thread so it reaches the default handler; join waits for
        // that handling to finish.
        crashOnThread(crash);
        call("setTryCrachMethod", "open", "0");
        RuntimeException quiet = new RuntimeException("quiet");
        crashOnThread(quiet);
        // Only the crash thrown while catching was on reaches the SDK, as the stack-trace string
        // CrashHandler builds. Both crashes are still passed on.
        assertEquals(asList(asList("onCrashCatch", CrashHandler.getStackTrace(crash))), calls);
        assertEquals(asList(crash, quiet), passedOn);
    }

    private static void crashOnThread(RuntimeException e) throws InterruptedException {
        Thread thread = new Thread(() -> { throw e; });
        thread.start();
        thread.join();
    }
}
