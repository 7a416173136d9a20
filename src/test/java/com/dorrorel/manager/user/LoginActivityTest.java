package com.dorrorel.manager.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorrorel.manager.R;
import com.dorrorel.manager.dialog.WarningDialog;
import com.dorrorel.manager.service.NewOrderService;
import com.dorrorel.manager.test.RealTabHost;
import com.dorrorel.manager.test.ShellTest;
import com.dorrorel.manager.test.TestMainActivity;
import com.dorrorel.manager.utils.SystemConfig;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.StubServer;

/**
 * Login against the server stand-in, and the way back to it when the server answers 401.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class LoginActivityTest {
    StubServer server;
    SystemConfig config;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        config = new SystemConfig(RuntimeEnvironment.getApplication());
        config.setSystemValue("base_url", server.baseUrl());
    }

    @After
    public void tearDown() {
        // lets ButterKnife's click debounce (a static flag) re-arm before the next test
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    private LoginActivity login(String phone, String pass) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.iconPrivacy.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        a.etPhone.setText(phone);
        a.etPass.setText(pass);
        a.tvLogin.performClick();
        return a;
    }

    private String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof WarningDialog && d.isShowing() ? ((TextView) d.findViewById(R.id.tv_content)).getText().toString() : null;
    }

    @Test
    public void rightPasswordStoresTokensAndGoesOn() throws Exception {
        LoginActivity a = login("13800138000", "123456");
        ShellTest.waitFor(a::isFinishing);
        assertEquals("Bearer", config.getSystemValue("token_type", ""));
        assertEquals(ShellTest.TOKEN, config.getSystemValue("access_token", ""));
        assertEquals(1, config.getSystemValue("restaurant_id", 0));
        Intent service = shadowOf(a).getNextStartedService();
        assertEquals(NewOrderService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void passwordIsNotKeptUnlessAsked() throws Exception {
        LoginActivity a = login("13800138000", "123456");
        ShellTest.waitFor(a::isFinishing);
        assertEquals("", config.getSystemValue("user_pass", ""));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity a = login("13800138000", "654321");
        ShellTest.waitFor(() -> "手机号或密码错误".equals(dialogText()));
        assertFalse(a.isFinishing());
        assertEquals("", config.getSystemValue("access_token", ""));
    }

    @Test
    public void emptyOrUnagreedSendsNothing() {
        LoginActivity a = login("", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        a.iconPrivacy.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        a.etPhone.setText("13800138000");
        a.etPass.setText("123456");
        a.tvLogin.performClick();
        assertEquals(a.getString(R.string.please_agree_user_privacy), dialogText());
    }

    @Test
    public void unauthorizedOpensLogin() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        config.setSystemValue("isFirst", false);
        config.setSystemValue("isLogin", true);
        config.setSystemValue("token_type", "Bearer");
        config.setSystemValue("access_token", "expired");
        Robolectric.buildActivity(TestMainActivity.class).setup();
        Map<String, Intent> seen = new HashMap<>();
        ShellTest.waitFor(() -> {
            seen.putAll(ShellTest.started());
            return seen.containsKey(LoginActivity.class.getName());
        });
    }
}
