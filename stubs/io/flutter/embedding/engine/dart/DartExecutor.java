package io.flutter.embedding.engine.dart;

import android.util.Log;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Flutter engine's DartExecutor (the Flutter engine is a host program that can't
 * be had here). There is no Dart program: whoever plays the Dart side sends calls with dartSend and
 * answers native calls with setDartHandler. A call on a channel nobody handles is answered with
 * notImplemented, and a native handler that throws is answered with an error, as in the engine.
 */
public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> nativeHandlers = new HashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new HashMap<>();

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        put(nativeHandlers, channel, handler);
    }

    @Override
    public void send(String channel, MethodCall call, MethodChannel.Result callback) {
        deliver(dartHandlers.get(channel), call, callback);
    }

    /** The Dart side's handler for the calls native code makes on the channel. */
    public void setDartHandler(String channel, MethodChannel.MethodCallHandler handler) {
        put(dartHandlers, channel, handler);
    }

    /** A call from the Dart side to the native handler of the channel. */
    public void dartSend(String channel, MethodCall call, MethodChannel.Result callback) {
        deliver(nativeHandlers.get(channel), call, callback);
    }

    private static void put(Map<String, MethodChannel.MethodCallHandler> map, String channel,
                            MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            map.remove(channel);
        } else {
            map.put(channel, handler);
        }
    }

    private static void deliver(MethodChannel.MethodCallHandler handler, MethodCall call, MethodChannel.Result callback) {
        MethodChannel.Result reply = callback != null ? callback : new MethodChannel.Result() {
            public void success(Object result) {
            }

            public void error(String errorCode, String errorMessage, Object errorDetails) {
            }

            public void notImplemented() {
            }
        };
        if (handler == null) {
            reply.notImplemented();
            return;
        }
        try {
            handler.onMethodCall(call, reply);
        } catch (RuntimeException e) {
            reply.error("error", e.toString(), Log.getStackTraceString(e));
        }
    }
}
