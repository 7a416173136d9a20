package com.dorrorel.manager.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorrorel.manager.R;
import com.dorrorel.manager.activity.GuideActivity;
import com.dorrorel.manager.activity.SplashActivity;
import com.dorrorel.manager.activity.WebViewActivity;
import com.dorrorel.manager.utils.SystemConfig;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.StubServer;

/**
 * The older screens' way in, against the server stand-in: boot, splash (with its advert), guide,
 * and the tab host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class ShellTest {
    public static final String TOKEN = "stub-admin-7f3c9e";
    StubServer server;
    SystemConfig config;

    @Before
    public void setUp() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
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

    /** Runs the main looper until the condition holds (requests answer on OkHttp's threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
        assertTrue(condition.getAsBoolean());
    }

    void loggedIn() {
        config.setSystemValue("isFirst", false);
        config.setSystemValue("isLogin", true);
        config.setSystemValue("token_type", "Bearer");
        config.setSystemValue("access_token", TOKEN);
        config.setSystemValue("restaurant_id", 1);
    }

    /** Takes the activities started so far, by class name. */
    public static Map<String, Intent> started() {
        Map<String, Intent> all = new HashMap<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) all.putIfAbsent(i.getComponent().getClassName(), i);
        }
        return all;
    }

    @Test
    public void bootOpensSplash() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void firstRunChoosesLanguageThenTabsFollowIt() throws Exception {
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent guide = started().get(GuideActivity.class.getName());
        assertNotNull(guide);
        GuideActivity g = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        g.findViewById(R.id.tv_lang_zh).performClick();
        Intent splash = started().get(SplashActivity.class.getName());
        assertNotNull(splash);
        loggedIn();
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        waitFor(() -> second.isFinishing());
        Intent main = started().get(TestMainActivity.class.getName());
        TestMainActivity m = Robolectric.buildActivity(TestMainActivity.class, main).setup().get();
        TextView orders = m.mTabHost.getTabWidget().getChildAt(0).findViewById(R.id.tv_tab_statistic);
        assertEquals("订单", orders.getText().toString());
        // the server's data follows it too: the restaurant's name on the my tab
        for (int i = 0; i < 4 && m.findViewById(R.id.tv_canteen_name) == null; i++) {
            m.mTabHost.getTabWidget().getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        String name = server.state().getAsJsonObject("restaurant").get("name_zh").getAsString();
        waitFor(() -> name.equals(((TextView) m.findViewById(R.id.tv_canteen_name)).getText().toString()));
    }

    @Test
    public void tabsSwitch() throws Exception {
        loggedIn();
        TestMainActivity a = Robolectric.buildActivity(TestMainActivity.class).setup().get();
        assertEquals(4, a.mTabHost.getTabWidget().getChildCount());
        String[] fragments = {"MyFragment", "GoodsFragment", "MainStatisticFragment", "OrderFragment"};
        for (int i = 0; i < 4; i++) {
            a.mTabHost.getTabWidget().getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, a.mTabHost.getCurrentTab());
            assertEquals(fragments[i], a.getSupportFragmentManager().findFragmentByTag(a.mTabHost.getCurrentTabTag()).getClass().getSimpleName());
        }
    }

    @Test
    public void logoutKeepsTheOrdersTabInChinese() throws Exception {
        loggedIn();
        config.setSystemValue("lang", 2);
        TestMainActivity a = Robolectric.buildActivity(TestMainActivity.class).setup().get();
        a.sendBroadcast(new Intent("com.dorrorel.manager.main.logout.update.broadcast"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("OrderFragment", a.getSupportFragmentManager().findFragmentByTag(a.mTabHost.getCurrentTabTag()).getClass().getSimpleName());
    }

    @Test
    public void leavingTheSplashOpensNothingLater() {
        loggedIn();
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(started().get(TestMainActivity.class.getName()));
    }

    @Test
    public void splashAdvertOpensWebView() throws Exception {
        loggedIn();
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> s.findViewById(R.id.rl_adver).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, s.findViewById(R.id.rl_splash).getVisibility());
        s.findViewById(R.id.iv_splash).performClick();
        Map<String, Intent> next = started();
        assertNotNull(next.get(TestMainActivity.class.getName()));
        Intent web = next.get(WebViewActivity.class.getName());
        String url = web.getStringExtra("url");
        assertEquals(server.baseUrl() + "pages/advert/1", url);
        WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals(url, shadowOf((android.webkit.WebView) w.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
