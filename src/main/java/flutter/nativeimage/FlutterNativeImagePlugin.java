/*
 * Opens a Dart method channel named flutter_native_image and routes its calls to a
 * NativeImageHandler built with a Context. Both the static Registrar path and the FlutterPlugin
 * attach path go through setupChannel, and detaching clears the handler and drops the channel.
 */
package flutter.nativeimage;

import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class FlutterNativeImagePlugin implements FlutterPlugin {
  private static final String CHANNEL_NAME = "flutter_native_image";

  private MethodChannel channel;


  /** Plugin registration. */
  public static void registerWith(PluginRegistry.Registrar registrar) {
    FlutterNativeImagePlugin plugin = new FlutterNativeImagePlugin();
    plugin.setupChannel(registrar.messenger(), registrar.context());
  }

  /**
   * Each call builds a new channel and handler and replaces any channel reference already held.
   */
  private void setupChannel(BinaryMessenger messenger, Context context) {
    channel = new MethodChannel(messenger, CHANNEL_NAME);
    NativeImageHandler handler = new NativeImageHandler(context);
    channel.setMethodCallHandler(handler);
  }

  private void teardownChannel() {
    // Clearing the handler stops the messenger from delivering further calls to the old
    // NativeImageHandler.
    channel.setMethodCallHandler(null);
    channel = null;
  }

  @Override
  public void onAttachedToEngine(FlutterPluginBinding binding) {
    setupChannel(binding.getFlutterEngine().getDartExecutor(),
        binding.getApplicationContext());
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    teardownChannel();
  }
}
