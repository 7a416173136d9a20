package com.dorrorel.manager;

import static com.dorrorel.manager.MainActivityTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;

import com.dorrorel.manager.service.MyService;
import com.dorrorel.manager.tools.SystemConfig;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;

import server.StubAccess;
import server.StubServer;

/**
 * The order service started from the channel, against the restaurant server stand-in (seed: new
 * orders 5001 and 5003 with send_notify 1, 5002 without; state 3 new, 4 received).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderServiceTest {
    @Rule
    public TemporaryFolder printed = new TemporaryFolder();
    private StubServer server;
    private DeviceApp app;
    private ActivityController<MainActivity> controller;

    @Before
    public void start() throws Exception {
        System.setProperty("printer.out", printed.getRoot().getPath());
        server = StubServer.start(0);
        app = (DeviceApp) RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() throws Exception {
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        app.stopServices();
        server.stop();
    }

    private void launch() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        app.runServices();
    }

    /** A channel call; the services it starts or stops run at once, as they would on Android. */
    private void send(String method, Object... keysAndValues) throws Exception {
        call(controller.get(), method, keysAndValues);
        app.runServices();
    }

    private void startService(int lang, String token, String receivePath) throws Exception {
        send("startService", "lang", lang, "authorization", token, "restaurant_id", "1",
                "url", server.baseUrl() + "orders/new", "receiveUrl", server.baseUrl() + receivePath);
    }

    private int state(int order) {
        return server.order(order).get("state").getAsInt();
    }

    private File[] receipts() {
        return Receipt.printed(printed.getRoot());
    }

    @Test
    public void receivesAndPrintsEachNotifiedOrderOnce() throws Exception {
        StubAccess.setOrder(server, 5003, "mobile", "5551234");
        launch();
        startService(1, server.authorization(7), "orders/receive");
        app.run(30000, () -> receipts().length == 2);
        app.run(1000, () -> false);
        assertEquals(4, state(5001));
        assertEquals(3, state(5002));
        assertEquals(4, state(5003));
        File[] receipts = receipts();
        assertEquals(2, receipts.length);
        assertTrue(Receipt.shows(receipts[0], app, app.getString(R.string.order_no, "M20001"), 22, true));
        assertTrue(Receipt.shows(receipts[0], app, app.getString(R.string.order_print_note, "ئاچچىق ئاز بولسۇن"), 22, true));
        assertTrue(Receipt.shows(receipts[1], app, app.getString(R.string.order_no, "M20003"), 22, true));
        assertTrue(Receipt.shows(receipts[1], app, app.getString(R.string.order_print_mobile, "***5551234"), 26, true));
    }

    @Test
    public void wrongTokenOpensTheLoginPageAndReceivesNothing() throws Exception {
        launch();
        startService(1, "Bearer wrong", "orders/receive");
        app.run(30000, () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("com.dorrorel.manager.user.LoginActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, state(5001));
        assertEquals(0, receipts().length);
    }

    @Test
    public void changeLanguagePrintsTheNextReceiptInChinese() throws Exception {
        launch();
        startService(1, server.authorization(7), "orders/receive");
        send("changeLanguage", "lang", 2, "authorization", server.authorization(7), "restaurant_id", "1",
                "url", server.baseUrl() + "orders/new", "receiveUrl", server.baseUrl() + "orders/receive");
        app.run(30000, () -> receipts().length > 0);
        assertTrue(Receipt.shows(receipts()[0], app, app.getString(R.string.order_no_zh, "M20001"), 22, false));
    }

    @Test
    public void stopVoiceStopsPolling() throws Exception {
        launch();
        startService(1, server.authorization(7), "orders/receive");
        send("stopVoice");
        app.run(6000, () -> false);
        assertEquals(3, state(5001));
        assertEquals(0, receipts().length);
    }

    @Test
    public void closingTheAppStopsTheServicesPolling() throws Exception {
        launch();
        startService(1, server.authorization(7), "orders/receive");
        controller.pause().stop().destroy();
        app.run(6000, () -> false);
        assertEquals(3, state(5001));
    }

    @Test
    public void failedReceiveLeavesTheOrderNew() throws Exception {
        launch();
        startService(1, server.authorization(7), "orders/no-such-call");
        app.run(6000, () -> false);
        assertEquals(3, state(5001));
        assertEquals(0, receipts().length);
        send("changeLanguage", "lang", 1, "authorization", server.authorization(7), "restaurant_id", "1",
                "url", server.baseUrl() + "orders/new", "receiveUrl", server.baseUrl() + "orders/receive");
        app.run(50000, () -> receipts().length == 2);
        app.run(1000, () -> false);
        assertEquals(4, state(5001));
        assertEquals(4, state(5003));
    }

    @Test
    public void offSunmiEachNotifiedOrderIsReceivedAndSaved() throws Exception {
        ShadowBuild.setBrand("xiaomi");
        launch();
        startService(1, server.authorization(7), "orders/receive");
        app.run(30000, () -> state(5003) == 4);
        assertEquals(4, state(5001));
        assertEquals(4, state(5003));
    }

    @Test
    public void withoutThePrinterEachNotifiedOrderIsStillReceived() throws Exception {
        shadowOf(app).declareActionUnbindable("woyou.aidlservice.jiuiv5.IWoyouService");
        launch();
        startService(1, server.authorization(7), "orders/receive");
        app.run(30000, () -> state(5003) == 4);
        assertEquals(4, state(5001));
        assertEquals(4, state(5003));
        assertEquals(0, receipts().length);
    }

    @Test
    public void relaunchedAppPollsWithTheSettingsTheServiceSaved() throws Exception {
        SystemConfig saved = new SystemConfig(app);
        saved.setSystemValue("lang", 1);
        saved.setSystemValue("authorization", server.authorization(7));
        saved.setSystemValue("restaurant_id", "1");
        saved.setSystemValue("url", server.baseUrl() + "orders/new");
        saved.setSystemValue("receiveUrl", server.baseUrl() + "orders/receive");
        launch();
        app.run(30000, () -> state(5001) == 4);
        assertEquals(4, state(5001));
    }

    @Test
    public void foregroundNotificationIsOnAnExistingChannel() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MyService service = Robolectric.buildService(MyService.class).create().get();
        String channel = shadowOf(service).getLastForegroundNotification().getChannelId();
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(channel));
        service.onDestroy();
    }
}
