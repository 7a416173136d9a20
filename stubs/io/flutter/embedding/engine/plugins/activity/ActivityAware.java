package io.flutter.embedding.engine.plugins.activity;

/**
 * Stand-in for the Flutter engine's ActivityAware (the Flutter engine is a host program that can't
 * be had here).
 */
public interface ActivityAware {
    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
