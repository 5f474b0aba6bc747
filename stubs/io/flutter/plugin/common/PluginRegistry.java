// Stand-in for Flutter's v1 PluginRegistry (the engine is not served): only the Registrar that plugins read.
package io.flutter.plugin.common;

import android.content.Context;

public interface PluginRegistry {
    interface Registrar {
        BinaryMessenger messenger();

        Context context();
    }
}
