package com.dorrorel.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.JPushMessageService;

import com.dorrorel.manager.dialog.WarningDialog;
import com.dorrorel.manager.jpush.PushMessageService;
import com.dorrorel.manager.model.MsgSendToken;
import com.dorrorel.manager.service.MyService;
import com.dorrorel.manager.tools.BtnUtil;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The channel jobs, sent as the Dart side sends them, on a Sunmi terminal.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApp.class)
public class MainActivityTest {
    static final String ORDER = "{\"id\":5,\"serial_number\":7,\"order_no\":\"NO123456\",\"name\":\"Ali\","
            + "\"mobile\":\"13812345678\",\"building_name\":\"B\",\"order_address\":\"Room 1\",\"booking_time\":\"12:30\","
            + "\"price\":20.5,\"shipment\":3,\"consume_type\":1,\"delivery_type\":1,\"order_state_des\":\"new\","
            + "\"order_note\":\"no onion\",\"order_detail\":[{\"name\":\"Polo\",\"price\":20.5,\"count\":1}]}";

    @Rule
    public TemporaryFolder printed = new TemporaryFolder();
    private MainActivity activity;

    private final TokenCatcher catcher = new TokenCatcher();
    private final List<MsgSendToken> tokens = catcher.tokens;
    private ActivityController<MainActivity> controller;

    @Before
    public void start() {
        EventBus.getDefault().register(catcher);
        System.setProperty("printer.out", printed.getRoot().getPath());
        ReflectionHelpers.setStaticField(BtnUtil.class, "lastClickTime", 0L);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stop() {
        controller.destroy();
        EventBus.getDefault().unregister(catcher);
    }

    /** Sends a call on the app's channel as the Dart side does; returns the reply (null for none). */
    static Object call(MainActivity activity, String method, Object... keysAndValues) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            args.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        final Object[] reply = new Object[1];
        activity.getFlutterEngine().getDartExecutor().dartSend("com.dorrorel.manager", new MethodCall(method, args), new MethodChannel.Result() {
            public void success(Object result) {
                reply[0] = result;
            }

            public void error(String code, String message, Object details) {
                reply[0] = "error " + message;
            }

            public void notImplemented() {
                reply[0] = "notImplemented";
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return reply[0];
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startPrintUyghurReceipt() throws Exception {
        assertEquals("已获订单信息", call(activity, "startPrint", "lang", 1, "state", "accept", "param", ORDER));
        File[] receipts = Receipt.printed(printed.getRoot());
        assertEquals(1, receipts.length);
        assertTrue(Receipt.shows(receipts[0], activity, activity.getString(R.string.order_no, "NO123456"), 22, true));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startPrintChineseReceipt() throws Exception {
        assertEquals("已获订单信息", call(activity, "startPrint", "lang", 2, "state", "accept", "param", ORDER));
        File[] receipts = Receipt.printed(printed.getRoot());
        assertEquals(1, receipts.length);
        assertTrue(Receipt.shows(receipts[0], activity, activity.getString(R.string.order_no_zh, "NO123456"), 22, false));
        assertTrue(Receipt.shows(receipts[0], activity, activity.getString(R.string.order_all_price_zh, "￥23.5"), 28, false));
    }

    @Test
    public void startPrintThrottlesRepeats() {
        ReflectionHelpers.setStaticField(BtnUtil.class, "lastClickTime", System.currentTimeMillis());
        assertEquals("等待中", call(activity, "startPrint", "lang", 1, "state", "accept", "param", ORDER));
        assertEquals(0, Receipt.printed(printed.getRoot()).length);
    }

    @Test
    public void startPrintWithoutOrder() {
        assertEquals("订单信息是空的", call(activity, "startPrint", "lang", 1, "state", "accept", "param", "null"));
        assertEquals(0, Receipt.printed(printed.getRoot()).length);
    }

    @Test
    public void startPrintSavesImageOffSunmi() {
        ShadowBuild.setBrand("xiaomi");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("已获订单信息", call(activity, "startPrint", "lang", 2, "state", "accept", "param", ORDER));
        assertEquals(0, Receipt.printed(printed.getRoot()).length);
        WarningDialog dialog = (WarningDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.image_was_saved_zh), ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void checkNotify() {
        assertEquals("yes", call(activity, "checkNotify"));
        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        assertEquals("no", call(activity, "checkNotify"));
    }

    @Test
    public void startService() {
        assertEquals("服务已启动", call(activity, "startService", "lang", 2, "authorization", "Bearer t", "restaurant_id", "9",
                "url", "http://127.0.0.1:1/list", "receiveUrl", "http://127.0.0.1:1/receive"));
        Intent service = lastStartedService();
        assertEquals(MyService.class.getName(), service.getComponent().getClassName());
        assertEquals(2, service.getIntExtra("lang", 0));
        assertEquals("Bearer t", service.getStringExtra("authorization"));
        assertEquals("http://127.0.0.1:1/receive", service.getStringExtra("receiveUrl"));
        assertEquals("Bearer t", tokens.get(0).token);
    }

    @Test
    public void recreatingTheHostReleasesItsWakeLock() {
        PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
        controller.recreate();
        assertFalse(first.isHeld());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void changeLanguage() {
        assertEquals("语言已切换", call(activity, "changeLanguage", "lang", 2, "authorization", "Bearer t", "restaurant_id", "9",
                "url", "u", "receiveUrl", "r"));
        assertEquals(2, tokens.get(0).lang);
    }

    @Test
    public void stopVoice() {
        assertEquals("退出了", call(activity, "stopVoice"));
        assertEquals(MyService.class.getName(), shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertEquals("Bearer empty", tokens.get(0).token);
    }

    @Test
    public void gotoPremisstion() {
        assertEquals("打开权限", call(activity, "gotoPremisstion"));
        Intent settings = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.dorrorel.manager", settings.getDataString());
    }

    @Test
    public void newApkDownload() {
        assertEquals("下载apk", call(activity, "newApkDownload"));
        Intent service = lastStartedService();
        assertEquals(NewApkDownloadService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void testPush() {
        assertEquals(null, call(activity, "test_push", "lang", 1, "deviceToken", ""));
        Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("OrderGroupChannel", notification.getChannelId());
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        assertEquals(activity.getString(R.string.notification_warning_ug) + "  (厂家推送不支持)", content.getText().toString());
    }

    @Test
    public void registerJPush() {
        Object id = call(activity, "registerJPush");
        assertEquals(19, id.toString().length());
        assertEquals(JPushInterface.getRegistrationID(activity), id);
    }

    @Test
    public void openSettingsForNotification() {
        call(activity, "openSettingsForNotification");
        Intent settings = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals("com.dorrorel.manager", settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void openBattery() {
        call(activity, "openBattery");
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(activity.getApplication()).getNextStartedActivity().getAction());
        assertEquals(null, shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void openBatterySetting() {
        call(activity, "open_battery_setting");
        assertEquals("com.android.settings/.Settings$HighPowerApplicationsActivity",
                shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().flattenToShortString());
    }

    @Test
    public void initUmeng() {
        assertEquals("初始化 Umeng 统计", call(activity, "initUmeng"));
    }

    @Test
    public void pushReachesFlutter() {
        final List<Object> fromNative = new ArrayList<>();
        activity.getFlutterEngine().getDartExecutor().setDartHandler("com.dorrorel.manager", (c, r) -> fromNative.add(c.method + " " + c.arguments));
        Intent push = new Intent(JPushMessageService.ACTION_SERVICE_MESSAGE).putExtra(JPushMessageService.EXTRA_EXTRA, "{\"fun\":\"refresh\"}");
        Robolectric.buildService(PushMessageService.class, push).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("callFlutterFunction {\"fun\":\"refresh\"}"), fromNative);
        assertTrue(PushMessageService.task.isEmpty());
    }

    /** The job's start comes after the ones onCreate makes (printer binding, order service). */
    private Intent lastStartedService() {
        Intent last = null;
        for (Intent next; (next = shadowOf(activity.getApplication()).getNextStartedService()) != null; ) {
            last = next;
        }
        return last;
    }

    public static class TokenCatcher {
        final List<MsgSendToken> tokens = new ArrayList<>();

        @Subscribe
        public void onToken(MsgSendToken token) {
            tokens.add(token);
        }
    }
}
