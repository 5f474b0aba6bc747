/*
 * Holds helpers shared by the Robolectric tests. resetSingletons clears static instance fields by
 * reflection, so each test starts like a new process. startPushServer runs a local push server and
 * points the push.host and push.publicHost system properties at it. awaitRequests and awaitMain
 * pump the main looper while background work completes, and stopPushServer drains outstanding
 * requests before stopping. callMethod imitates a Dart-side channel call and reads the reply back.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.obvadex.ads.mediation.v2.suuid.api.DnSuuid;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import pushserver.PushServer;

/** Shared steps of the tests: a fresh process's singletons, the push server on this machine, the Dart side. */
public final class AppTestSupport {
    public static final String PUSH_CHANNEL = "study.channel.method.manager";

    /**
     * Each listed class must declare a static field named exactly instance, or resetSingletons
     * throws NoSuchFieldException. A singleton missing from this list carries its state into the
     * next test.
     */
    private static final String[] SINGLETONS = {
            "app.manager.PushManager2", "app.manager.ServerConfig", "app.http.PushApi", "app.device.CacheStore",
            "com.meltavex.renrenstudy.android.FlutterPushManager",
            "com.obvadex.push.helper.meizu.MeiZuPushHelper", "com.obvavo.sdk.mix.crash.CrashHandler"};

    private AppTestSupport() {
    }

    /** Forgets the singletons that a new process would not have yet; Robolectric keeps statics between tests. */
    public static void resetSingletons() throws Exception {
        for (String name : SINGLETONS) {
            // getDeclaredField finds only fields declared by that class itself, not inherited
            // ones.
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        DnSuuid.suuidValue = null;
    }

    /** Starts a push server with the vendor keys given as key=value pairs, and points both hosts at it. */
    public static PushServer startPushServer(String... keys) throws Exception {
        Properties config = new Properties();
        for (String pair : keys) {
            // Splits at the first '=', so "a=b=c" gives key "a" and value "b=c". A pair without
            // '=' makes indexOf return -1, and substring then throws.
            config.setProperty(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        // Port 0 lets the system pick a free port; getUrl reports the chosen one, which both
        // properties then carry.
        PushServer server = new PushServer(0, config);
        server.start();
        System.setProperty("push.publicHost", server.getUrl());
        System.setProperty("push.host", server.getUrl());
        return server;
    }

    /**
     * Runs the main looper until every request queued so far is answered, then once more for those that the answers
     * queued (a key reply registers, and the registration reports a token). Requests run one at a time, in order.
     */
    public static void awaitRequests() throws InterruptedException {
        for (int round = 0; round < 2; round++) {
            AtomicBoolean done = new AtomicBoolean();
            // The empty task queues behind the requests already handed to AsyncTask's serial
            // executor. Its onPostExecute is posted to the main looper, so done turns true only
            // after every earlier request has been answered.
            new AsyncTask<Void, Void, Void>() {
                protected Void doInBackground(Void... nothing) {
                    return null;
                }

                protected void onPostExecute(Void nothing) {
                    done.set(true);
                }
            }.execute();
            awaitMain(done::get);
        }
    }

    /** Stops the server once no request is on its way to it: a POST, which has no timeout, must not meet it gone. */
    public static void stopPushServer(PushServer server) throws InterruptedException {
        awaitRequests();
        server.stop();
    }

    /** Runs the main looper until the condition holds, while background requests finish. */
    public static void awaitMain(BooleanSupplier done) throws InterruptedException {
        // Gives up after 10 seconds, polling every 10 ms and failing with an AssertionError.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(10);
            // Running the looper's pending tasks is what delivers onPostExecute and other
            // main-thread callbacks; without it, the condition could never change.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The Dart side calls a method channel; the answer is [result], [code, message, details] or null. */
    @SuppressWarnings("unchecked")
    public static List<Object> callMethod(DartExecutor dart, String channel, String method, Object arguments) {
        Object[] answer = new Object[1];
        // The answer is read right after sending, so this relies on the handler replying on this
        // thread before sendFromDart returns. A deferred or absent reply gives null.
        dart.sendFromDart(channel, new MethodCall(method, arguments), reply -> answer[0] = reply);
        return (List<Object>) answer[0];
    }
}
