package io.flutter.plugins;

import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * The app's plugin registrant, as the Flutter tool generates it from the app's plugins: the
 * engine's FlutterActivity calls registerWith to add each plugin to the engine.
 */
public final class GeneratedPluginRegistrant {
    private static final String TAG = "GeneratedPluginRegistrant";

    public static void registerWith(FlutterEngine flutterEngine) {
        try {
            flutterEngine.getPlugins().add(new com.example.talreren_sdk.TalrerenSdkPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin talreren_sdk, com.example.talreren_sdk.TalrerenSdkPlugin", e);
        }
    }
}
