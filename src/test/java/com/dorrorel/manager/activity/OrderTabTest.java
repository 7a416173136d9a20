package com.dorrorel.manager.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrorel.manager.R;
import com.dorrorel.manager.adapter.OrderListItemAdapter;
import com.dorrorel.manager.entity.OrderDetail;
import com.dorrorel.manager.test.RealTabHost;
import com.dorrorel.manager.test.TestMainActivity;
import com.dorrorel.manager.utils.SystemConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.StubAccess;
import server.StubServer;

/**
 * The orders tab of TestMainActivity against the server stand-in.
 * Seed: new 5001 (send_notify), 5002 (reservation), 5003 (send_notify); received 4001, sending
 * 4002; four finished; cancelled 2001.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class OrderTabTest {

    StubServer server;
    org.robolectric.android.controller.ActivityController<TestMainActivity> controller;
    TestMainActivity main;
    View tab;

    @Before
    public void setUp() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        server = StubServer.start(0);
        SystemConfig config = new SystemConfig(RuntimeEnvironment.getApplication());
        config.setSystemValue("base_url", server.baseUrl());
        config.setSystemValue("isLogin", true);
        config.setSystemValue("token_type", "Bearer");
        config.setSystemValue("access_token", "stub-admin-7f3c9e");
        config.setSystemValue("restaurant_id", 1);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    /** Runs the main looper until the condition holds (requests answer on OkHttp's threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the tab host (the orders tab is its start tab) and waits for the new orders. */
    void open() throws InterruptedException {
        main = (controller = Robolectric.buildActivity(TestMainActivity.class)).setup().get();
        tab = main.getSupportFragmentManager().findFragmentByTag(main.mTabHost.getCurrentTabTag()).getView();
        waitFor(() -> orders(3).length == 3);
    }

    /** The list of the pager's page (0 cancelled, 1 finished, 2 received, 3 new). */
    ListView list(int page) {
        android.support.v4.view.ViewPager pager = tab.findViewById(R.id.order_viewpager);
        android.support.v4.app.FragmentPagerAdapter a = (android.support.v4.app.FragmentPagerAdapter) pager.getAdapter();
        View v = a.getItem(page).getView();
        return v == null ? null : v.findViewById(R.id.lv_orders);
    }

    View row(int page, int i) {
        ListView lv = list(page);
        return lv.getAdapter().getView(i, null, lv);
    }

    String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The order numbers a page shows (none while its list is hidden). */
    String[] orders(int page) {
        ListView lv = list(page);
        ListAdapter a = lv == null || lv.getVisibility() != View.VISIBLE ? null : lv.getAdapter();
        String[] out = new String[a == null ? 0 : a.getCount()];
        for (int i = 0; i < out.length; i++) out[i] = text(row(page, i), R.id.tv_order_no);
        return out;
    }

    void showPage(int clickId, int page) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        tab.findViewById(clickId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> list(page) != null && list(page).getAdapter() != null);
    }

    /** A click on a shown view that the code's fast-click guard lets through (one per second). */
    static void click(View v) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1100);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    String badge(int id) {
        TextView t = tab.findViewById(id);
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void eachListShowsItsOrdersWithDishesTotalsCountDownAndBadges() throws Exception {
        StubAccess.setOrder(server, 5003, "mobile", "5551234");
        open();
        assertArrayEquals(new String[]{"M20001", "M20002", "M20003"}, orders(3));
        assertEquals("5551234***", text(row(3, 2), R.id.tv_user_phone));
        View first = row(3, 0);
        assertEquals(2, ((ListView) first.findViewById(R.id.order_foods_list_item)).getAdapter().getCount());
        assertEquals("￥59", text(first, R.id.tv_price));
        waitFor(() -> list(3).getChildCount() == 3);
        View booking = list(3).getChildAt(1);
        waitFor(() -> text(booking, R.id.tv_count_down).matches("\\d\\d:\\d\\d"));
        assertEquals(View.VISIBLE, booking.findViewById(R.id.tv_count_down).getVisibility());
        OrderListItemAdapter adapter = (OrderListItemAdapter) list(3).getAdapter();
        adapter.setTab(2);
        assertEquals(View.GONE, adapter.getView(1, booking, list(3)).findViewById(R.id.tv_count_down).getVisibility());
        adapter.setTab(3);
        assertArrayEquals(new String[]{"3", "2", "4", "1"}, new String[]{badge(R.id.tv_tab_new_count),
                badge(R.id.tv_tab_confirm_count), badge(R.id.tv_tab_finished_count), badge(R.id.tv_tab_retired_count)});
        showPage(R.id.rl_tab_confirmed, 2);
        waitFor(() -> orders(2).length == 2);
        showPage(R.id.rl_tab_finished, 1);
        waitFor(() -> orders(1).length == 4);
        showPage(R.id.rl_tab_retired, 0);
        waitFor(() -> orders(0).length == 1);
        assertEquals("顾客取消", text(row(0, 0), R.id.tv_state_name));
    }

    @Test
    public void newOrdersShowAgainAfterLeavingTheTabAndComingBack() throws Exception {
        open();
        main.mTabHost.setCurrentTab(0);
        shadowOf(Looper.getMainLooper()).idle();
        main.mTabHost.setCurrentTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v4.view.ViewPager pager = main.getSupportFragmentManager()
                .findFragmentByTag(main.mTabHost.getCurrentTabTag()).getView().findViewById(R.id.order_viewpager);
        waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                ListView lv = pager.getChildAt(i).findViewById(R.id.lv_orders);
                if (lv != null && lv.getVisibility() == View.VISIBLE && lv.getAdapter() != null && lv.getAdapter().getCount() == 3) return true;
            }
            return false;
        });
    }

    @Test
    public void acceptedOrderLeavesNewListAndTheServerIsAskedToPrint() throws Exception {
        open();
        click(row(3, 0).findViewById(R.id.btn_order_confirm));
        waitFor(() -> server.order(5001).get("state").getAsInt() == 4 && server.order(5001).has("print_count"));
        waitFor(() -> orders(3).length == 2);
        assertArrayEquals(new String[]{"M20002", "M20003"}, orders(3));
        assertEquals("2", badge(R.id.tv_tab_new_count));
        assertEquals("3", badge(R.id.tv_tab_confirm_count));
    }

    @Test
    @Config(application = com.dorrorel.manager.DeviceApp.class)
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void acceptOnSunmiPrintsTheReceiptThroughThePrinter() throws Exception {
        File out = Files.createTempDirectory("printer").toFile();
        System.setProperty("printer.out", out.getPath());
        open();
        click(row(3, 0).findViewById(R.id.btn_order_confirm));
        waitFor(() -> out.list().length == 1);
        assertEquals(4, server.order(5001).get("state").getAsInt());
        assertFalse(server.order(5001).has("print_count"));
    }

    @Test
    public void rejectedOrderShowsInCancelledWithItsReason() throws Exception {
        open();
        row(3, 2).findViewById(R.id.btn_order_retire).performClick();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        waitFor(() -> server.order(5003).get("state").getAsInt() == 8);
        waitFor(() -> orders(3).length == 2);
        showPage(R.id.rl_tab_retired, 0);
        waitFor(() -> orders(0).length == 2);
        assertEquals("M20003", orders(0)[0]);
        assertEquals(server.order(5003).get("cancel_reason").getAsString(), text(row(0, 0), R.id.tv_state_name));
        assertEquals("2", badge(R.id.tv_tab_retired_count));
    }

    @Test
    public void receivedOrderIsMarkedSentOrRejectedAfterTheContactDialog() throws Exception {
        open();
        showPage(R.id.rl_tab_confirmed, 2);
        waitFor(() -> orders(2).length == 2);
        click(row(2, 0).findViewById(R.id.btn_order_confirm));
        waitFor(() -> server.order(4001).get("state").getAsInt() == 5);
        waitFor(() -> row(2, 0).findViewById(R.id.ll_order_btns).getVisibility() == View.GONE);
        assertEquals("يەتكۈزۈلىۋاتىدۇ", text(row(2, 0), R.id.tv_state_name));
        showPage(R.id.rl_tab_new, 3);
        click(row(3, 0).findViewById(R.id.btn_order_confirm));
        waitFor(() -> server.order(5001).get("state").getAsInt() == 4);
        showPage(R.id.rl_tab_confirmed, 2);
        waitFor(() -> orders(2).length == 3);
        row(2, 0).findViewById(R.id.btn_order_retire).performClick();
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_phone).getVisibility());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        waitFor(() -> server.order(5001).get("state").getAsInt() == 8);
    }

    @Test
    public void serverErrorShowsInTheErrorViewAndRetryLoads() throws Exception {
        int port = Integer.parseInt(server.baseUrl().replaceAll(".*:(\\d+)/", "$1"));
        server.stop();
        main = (controller = Robolectric.buildActivity(TestMainActivity.class)).setup().get();
        tab = main.getSupportFragmentManager().findFragmentByTag(main.mTabHost.getCurrentTabTag()).getView();
        View error = ((View) list(3).getParent()).findViewById(R.id.error_view_order_detail);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(com.dorrorel.manager.utils.Global.error(), text(error, R.id.tv_errors));
        server = StubServer.start(port);
        error.findViewById(R.id.btn_retry).performClick();
        waitFor(() -> orders(3).length == 3);
    }

    /** A tab's reload while logged out opens the login page and leaves no loading dialog up. */
    @Test
    public void reloadWhileLoggedOutLeavesNoLoadingDialog() throws Exception {
        open();
        showPage(R.id.rl_tab_finished, 1);
        waitFor(() -> !loading());
        new SystemConfig(RuntimeEnvironment.getApplication()).setSystemValue("isLogin", false);
        tab.findViewById(R.id.rl_tab_finished).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading());
    }

    static boolean loading() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof com.dorrorel.manager.dialog.LoadingDialog && d.isShowing());
    }

    @Test
    public void versionCheckOffersTheUpdateAndDownloadsIt() throws Exception {
        open();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修复已知问题", shadowOf(offer).getMessage().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        File apk = new File(main.getFilesDir(), "Merchant.apk");
        byte[] served = server.file("Merchant.apk");
        waitFor(() -> apk.length() == served.length);
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void retireFoodActivityListsTheFoodsItIsGiven() {
        ArrayList<OrderDetail> foods = new Gson().fromJson("[{\"name\":\"پولو\",\"price\":28,\"count\":2},{\"name\":\"قېتىق\",\"price\":8,\"count\":1}]",
                new TypeToken<ArrayList<OrderDetail>>() { }.getType());
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RetireFoodActivity.class).putExtra("foods", foods);
        RetireFoodActivity a = Robolectric.buildActivity(RetireFoodActivity.class, i).setup().get();
        ListView lv = a.findViewById(R.id.lv_goods);
        View second = lv.getAdapter().getView(1, null, lv);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("قېتىق", text(second, R.id.tv_title));
        second.findViewById(R.id.icon_plus).performClick();
        second.findViewById(R.id.icon_plus).performClick();
        assertEquals("1", text(second, R.id.tv_count));
    }
}
