package com.dorrorel.manager;

import static org.junit.Assert.assertEquals;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void checkNotify() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final Object[] reply = new Object[1];
        activity.getFlutterEngine().getDartExecutor().dartSend("com.dorrorel.manager", new MethodCall("checkNotify", null), new MethodChannel.Result() {
            public void success(Object r) { reply[0] = r; }
            public void error(String c, String m, Object d) { reply[0] = "error " + m; }
            public void notImplemented() { reply[0] = "notImplemented"; }
        });
        assertEquals("yes", reply[0]);
    }
}
