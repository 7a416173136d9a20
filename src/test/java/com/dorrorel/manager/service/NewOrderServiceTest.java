package com.dorrorel.manager.service;

import static com.dorrorel.manager.activity.OrderTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.dorrorel.manager.user.LoginActivity;
import com.dorrorel.manager.user.LoginActivityPresenter;
import com.dorrorel.manager.utils.SystemConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

/**
 * The older order service against the server stand-in (a class of its own: the service's requests
 * in flight outlive its test). Seed: new 5001 and 5003 with send_notify, 5002 without.
 */
@RunWith(RobolectricTestRunner.class)
public class NewOrderServiceTest {
    StubServer server;

    @Before
    public void setUp() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        server = StubServer.start(0);
        new SystemConfig(RuntimeEnvironment.getApplication()).setSystemValue("base_url", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The service runs (START_STICKY) when LoginActivity logs in: the login's broadcast and token make it poll. */
    @Test
    public void newOrderServicePicksUpNewOrdersWhenLoginStartsIt() throws Exception {
        ServiceController<NewOrderService> running = Robolectric.buildService(NewOrderService.class).create();
        NewOrderService service = running.get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ReflectionHelpers.<LoginActivityPresenter>getField(login, "thisPresenter").login("13800138000", "123456");
        waitFor(login::isFinishing);
        while (!shadowOf(login).getNextStartedService().getComponent().getClassName().equals(NewOrderService.class.getName())) { }
        waitFor(() -> server.order(5001).get("state").getAsInt() == 4 && server.order(5003).get("state").getAsInt() == 4);
        waitFor(() -> server.order(5003).has("print_count"));
        assertEquals(3, server.order(5002).get("state").getAsInt());
        ShadowMediaPlayer.State tone = shadowOf((MediaPlayer) ReflectionHelpers.getField(service, "mMediaPlayer")).getState();
        assertTrue(tone == ShadowMediaPlayer.State.STARTED || tone == ShadowMediaPlayer.State.PLAYBACK_COMPLETED);
        running.destroy();
    }
}
