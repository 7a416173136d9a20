package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

/** The app's plugin registrant, as Flutter's tool generates it: registers the app's plugins with the engine. */
public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new com.example.talreren_sdk.TalrerenSdkPlugin());
    }
}
