package io.flutter.plugin.common;

/**
 * Stand-in for the Flutter engine's BinaryMessenger (the Flutter engine is a host program that
 * can't be had here): it carries method calls between the native side and the Dart side by
 * channel name, as objects instead of encoded bytes.
 */
public interface BinaryMessenger {
    /** Sends a call from the native side to the Dart side's handler of the channel. */
    void send(String channel, MethodCall call, MethodChannel.Result callback);

    /** Sets (or, with null, removes) the native side's handler of the channel. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}
