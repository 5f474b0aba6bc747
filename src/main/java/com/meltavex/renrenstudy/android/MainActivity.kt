/*
 * Hosts the Flutter engine: after the default engine setup, it adds the statistics and
 * native-image plugins, then sets up push handling with this activity and the engine's Dart
 * executor.
 */
package com.meltavex.renrenstudy.android

import app.obvadex.statistics.FlutterObvadexStatisticsPlugin
import flutter.nativeimage.FlutterNativeImagePlugin
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine

class MainActivity : FlutterActivity() {
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        // 注册插件
        flutterEngine.plugins.add(FlutterObvadexStatisticsPlugin())
        flutterEngine.plugins.add(FlutterNativeImagePlugin())
        FlutterPushManager.getInstance().setUp(this, flutterEngine.dartExecutor)
    }
}
