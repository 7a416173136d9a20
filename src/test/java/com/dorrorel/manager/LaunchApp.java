package com.dorrorel.manager;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.dorrorel.manager.test.RealTabHost;

import server.StubServer;

/**
 * The start (README): mvn -B -o test -Dtest=LaunchApp [-Dcalls=FILE] [-Dbrand=SUNMI]. Starts the
 * restaurant server stand-in on loopback, launches the app as Android would (MyApp on the device
 * DeviceApp describes, then MainActivity) and plays the Dart side: it sends each channel call of the
 * calls file (default start-calls.json beside this file) and prints each reply, each error and each
 * call the native side makes back to Dart, plus the screens the app opens. In the file, "${server}"
 * stands for the stand-in's address and {"wait": seconds} lets the app run on between calls.
 * With -Dactivity=NAME (or boot) it starts one of the older native screens instead: see LaunchScreen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApp.class, shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    private static final String CALLS = "src/test/java/com/dorrorel/manager/start-calls.json";
    private final List<String> replies = new ArrayList<>();

    @Test
    public void launch() throws Exception {
        StubServer server = StubServer.start(0);
        DeviceApp app = (DeviceApp) RuntimeEnvironment.getApplication();
        if (System.getProperty("activity") != null) {
            LaunchScreen.launch(app, server, System.getProperty("activity"));
            app.stopServices();
            server.stop();
            return;
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        DartExecutor dart = controller.get().getFlutterEngine().getDartExecutor();
        String text = new String(Files.readAllBytes(Paths.get(System.getProperty("calls", CALLS))), "UTF-8");
        JsonArray calls = JsonParser.parseString(text.replace("${server}", server.baseUrl())).getAsJsonArray();
        System.out.println("server stand-in at " + server.baseUrl());
        for (JsonElement element : calls) {
            JsonObject call = element.getAsJsonObject();
            if (call.has("wait")) {
                System.out.println("... " + call.get("wait") + " s");
                run(app, (long) (call.get("wait").getAsDouble() * 1000), null);
                continue;
            }
            String channel = call.has("channel") ? call.get("channel").getAsString() : "com.dorrorel.manager";
            String method = call.get("method").getAsString();
            Object arguments = call.has("arguments") ? value(call.get("arguments")) : null;
            dart.setDartHandler(channel, (nativeCall, result) -> {
                System.out.println("<- native calls " + channel + " " + nativeCall.method + " " + nativeCall.arguments);
                result.success(null);
            });
            System.out.println("-> " + channel + " " + method + " " + (arguments == null ? "" : arguments));
            replies.clear();
            dart.dartSend(channel, new MethodCall(method, arguments), new MethodChannel.Result() {
                public void success(Object result) {
                    replies.add("<= reply " + result);
                }

                public void error(String code, String message, Object details) {
                    replies.add("<= error " + code + ": " + message);
                }

                public void notImplemented() {
                    replies.add("<= not implemented");
                }
            });
            run(app, 2000, replies);
            System.out.println(replies.isEmpty() ? "<= (no reply)" : replies.get(0));
        }
        controller.pause().stop().destroy();
        app.stopServices();
        server.stop();
    }

    /** Lets the app run until a reply or the time is up; prints the screens it opens. */
    private static void run(DeviceApp app, long millis, List<String> until) throws Exception {
        app.run(millis, () -> {
            for (Intent opened; (opened = shadowOf(app).getNextStartedActivity()) != null; ) {
                System.out.println("   app opens " + opened);
            }
            return until != null && !until.isEmpty();
        });
    }

    /** A JSON value as the Flutter codec hands it over: Map, List, String, Boolean, Integer/Long, Double. */
    private static Object value(JsonElement e) {
        if (e.isJsonNull()) {
            return null;
        } else if (e.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            e.getAsJsonObject().entrySet().forEach(entry -> map.put(entry.getKey(), value(entry.getValue())));
            return map;
        } else if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            e.getAsJsonArray().forEach(item -> list.add(value(item)));
            return list;
        } else if (e.getAsJsonPrimitive().isBoolean()) {
            return e.getAsBoolean();
        } else if (e.getAsJsonPrimitive().isString()) {
            return e.getAsString();
        }
        double d = e.getAsDouble();
        if (d != Math.rint(d)) {
            return d;
        }
        return d == (int) d ? (Object) (int) d : (Object) (long) d;
    }
}
