/*
 * Bridges a Flutter method channel named "flutter_obvadex_statistics" to the ObvadexConfigure and
 * ObvadexAgent calls. The plugin attaches through the embedding API or the Registrar API, and
 * either way stores a Context that later agent calls receive. onMethodCall dispatches on the
 * method name, reads string-keyed argument maps and answers "ok" or a value. The configured flag
 * links two calls: once obvadexConfigureInit has run, getPlatformVersion stops initializing the
 * SDK with its own fixed channel and key.
 */
package app.obvadex.statistics;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvavo.sdk.agent.ObvadexAgent;
import com.obvavo.sdk.agent.ObvadexConfigure;
import com.obvavo.sdk.entity.SexEnums;

import io.flutter.Log;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.lang.reflect.Method;
import java.util.Map;

public class FlutterObvadexStatisticsPlugin implements  FlutterPlugin, MethodChannel.MethodCallHandler {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity


  private MethodChannel channel;
  /**
   * Set in onAttachedToEngine, or by registerWith from the registrar.
   */
  private Context context;
  /**
   * Set once Dart has configured the SDK, so getPlatformVersion no longer initializes it.
   */
  private boolean configured;

  /**
   * Tries ActivityThread.currentApplication first, then AppGlobals.getInitialApplication, both
   * through reflection. Every exception is swallowed, so the result may be null.
   */
  public static Application getCurrentApplication() {
    Application application = null;

    try {
      Class clazz = Class.forName("android.app.ActivityThread");
      Method currentApplication = clazz.getDeclaredMethod("currentApplication");
      currentApplication.setAccessible(true);
      // Passing null as the target invokes the static method.
      application = (Application) currentApplication.invoke(null);
    } catch (Exception ignored) {
    }

    if (application != null) {
      return application;
    } else {
      try {
        Class clazz = Class.forName("android.app.AppGlobals");
        Method getInitialApplication = clazz.getDeclaredMethod("getInitialApplication");
        getInitialApplication.setAccessible(true);
        application = (Application) getInitialApplication.invoke(null);
      } catch (Exception ignored) {
      }

      return application;
    }
  }

  // Registers the plugin through the old Registrar API.
  public static void registerWith(PluginRegistry.Registrar registrar) {
    // The channel name must match the one in onAttachedToEngine and on the Dart side.
    final MethodChannel channel = new MethodChannel(registrar.messenger(), "flutter_obvadex_statistics");
    FlutterObvadexStatisticsPlugin plugin = new FlutterObvadexStatisticsPlugin();
    plugin.context = registrar.context();
    channel.setMethodCallHandler(plugin);
  }

  @Override
  public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
    // The engine's DartExecutor serves as the binary messenger.
    channel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "flutter_obvadex_statistics");
    channel.setMethodCallHandler(this);
    context = flutterPluginBinding.getApplicationContext();
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    // Only the handler is cleared; the channel field keeps its reference.
    channel.setMethodCallHandler(null);
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
    Log.d("dy", call.method);
    // Arguments can be null, making toString throw; the catch keeps logging from aborting the
    // call.
    try {
      Log.d("dyarg", call.arguments().toString());
    }catch (Exception e){


    }
    if (call.method.equals("getPlatformVersion")) {
      // Besides returning the OS version, this call turns on SDK logging, initializes the SDK and
      // records a login, unless Dart has configured the SDK already.
      if (!configured) {
        ObvadexConfigure.setLogEnabled(true);
        ObvadexConfigure.init(getCurrentApplication(), "asdasd", "YOUR_APP_KEY");
        ObvadexAgent.onLogin(context);
      }
      // The ID is fetched and logged on every call, configured or not.
      android.util.Log.d("dy",ObvadexAgent.obtainSuuid(context));

      // Replies with, for example, "Android 13" when Build.VERSION.RELEASE is "13".
      result.success("Android " + Build.VERSION.RELEASE);
    } else if (call.method.equals("obvadexConfigureInit")) {
      Map<String, String> arg = call.arguments();
        // Dart must send the keys "channel" and "adnroidAppkey" exactly as spelled here.
        ObvadexConfigure.init(getCurrentApplication(), arg.get("channel"), arg.get("adnroidAppkey"));
        // Set after init, so an init that throws leaves getPlatformVersion initializing as before.
        configured = true;
      result.success("ok");
    } else if (call.method.equals("setLogEnabled")) {
      Map<String, String> arg = call.arguments();
      // Only "1" enables logging; "0", any other value or a missing key disables it.
      boolean status = "1".equals(arg.get("status"));
      ObvadexConfigure.setLogEnabled(status);
      result.success("ok");
    } else if (call.method.equals("setTryCrachMethod")) {
        Map<String, String> arg = call.arguments();
        // The "open" key is required because its value is dereferenced directly; any value other
        // than "1" turns catching off.
        if (arg.get("open").equals("1")){
            ObvadexConfigure.setCatchUncaughtExceptions(true);
        }else{
            ObvadexConfigure.setCatchUncaughtExceptions(false);
        }
        result.success("ok");
    } else if (call.method.equals("onEvent")) {
        Map<String, String> arg = call.arguments();
        // A single space marks an event without extra parameters
        if (!" ".equals(arg.get("extra"))){
            // The "extra" key is required; its value must be a JSON object string, e.g.
            // "{\"page\":\"home\"}" gives a JSONObject with page = home.
            JSONObject extra = JSON.parseObject(arg.get("extra").toString());
            ObvadexAgent.onEvent(context,arg.get("eventName").toString(),extra);
        }else{
            ObvadexAgent.onEvent(context,arg.get("eventName").toString());
        }

        result.success("ok");
    } else if (call.method.equals("setOaId")) {
        Map<String, String> arg = call.arguments();
        ObvadexAgent.setOaId(arg.get("oaidValue"));
        result.success("ok");
    } else if (call.method.equals("setUserInfo")) {
        Map<String, String> arg = call.arguments();
        // Gender "0" maps to WOMAN and "1" to MAN; any other value or a missing key stays UNKNOW.
        SexEnums sexEnums=SexEnums.UNKNOW;
        if ("0".equals(arg.get("gender"))){
          sexEnums = SexEnums.WOMAN;
        }else if ("1".equals(arg.get("gender"))){
          sexEnums = SexEnums.MAN;
        }
        // Age must be a decimal string such as "25"; a missing or non-numeric value makes
        // Integer.valueOf throw NumberFormatException.
        ObvadexAgent.setUserInfo(arg.get("account"),arg.get("userId"),sexEnums,Integer.valueOf(arg.get("age")));
        result.success("ok");
    } else if (call.method.equals("onLogin")) {
        ObvadexAgent.onLogin(context);
        result.success("ok");
    } else if (call.method.equals("onLogout")) {
        ObvadexAgent.onLogout(context);
        result.success("ok");
    } else if (call.method.equals("reportError")) {
        Map<String, String> arg = call.arguments();
        // Both strings go to the agent unchanged, with the stored context.
        ObvadexAgent.reportError(context,arg.get("errMsg"),arg.get("errInfo"));
        result.success("ok");
    } else if (call.method.equals("onKillProcess")) {
        ObvadexAgent.onKillProcess(context);
        result.success("ok");
    }else if (call.method.equals("setExtDev")) {
        Map<String, String> arg = call.arguments();
        ObvadexAgent.setExtDev(arg.get("extraInfo"));
        result.success("ok");
    }else if (call.method.equals("obtainSuuid")) {
      String  tuid = ObvadexAgent.obtainSuuid(context);
      Log.d("dy",tuid.toString());
      // The ID goes back to Dart as the call's result.
      result.success(tuid);
    } else {
      // Dart receives a MissingPluginException for any method name not matched above.
      result.notImplemented();
    }
  }


}
