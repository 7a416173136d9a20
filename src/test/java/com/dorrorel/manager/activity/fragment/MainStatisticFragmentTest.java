package com.dorrorel.manager.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dorrorel.manager.MyApp;
import com.dorrorel.manager.R;
import com.dorrorel.manager.dialog.LoadingDialog;
import com.dorrorel.manager.test.RealTabHost;
import com.dorrorel.manager.test.TestMainActivity;
import com.dorrorel.manager.entity.BussinessStatisticJson;
import com.dorrorel.manager.entity.TimeData;
import com.dorrorel.manager.tools.JudgeNumber;
import com.dorrorel.manager.utils.DateUtils;
import com.dorrorel.manager.utils.SystemConfig;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** The statistics tab against the server stand-in: ranges per tab, stepping, the calendar, and the figures. */
@RunWith(RobolectricTestRunner.class)
public class MainStatisticFragmentTest {
    private static StubServer server;
    private static final LocalDate TODAY = LocalDate.now();
    private final List<TimeData> sent = new ArrayList<>();
    private ActivityController<? extends FragmentActivity> host;
    private Fragment tab;
    private int dialogsBefore;

    public class Spy {
        @Subscribe
        public void on(TimeData d) { sent.add(d); }
    }
    private final Spy spy = new Spy();

    @BeforeClass
    public static void startServer() throws Exception { server = StubServer.start(0); }

    @AfterClass
    public static void stopServer() { server.stop(); }

    @Before
    public void logIn() {
        SystemConfig c = new SystemConfig(MyApp.getInstance());
        c.setSystemValue("base_url", server.baseUrl());
        c.setSystemValue("token_type", "Bearer");
        c.setSystemValue("access_token", server.authorization(7).substring(7));
        EventBus.getDefault().register(spy);
        dialogsBefore = ShadowDialog.getShownDialogs().size();
    }

    @After
    public void close() throws Exception {
        EventBus.getDefault().unregister(spy);
        if (host != null) destroy();
    }

    /** Once the pages' requests are answered (their loading dialogs closed): a page takes its answer on views it still has. */
    private void destroy() throws Exception {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        try {
            until(() -> shown.subList(dialogsBefore, shown.size()).stream().noneMatch(x -> x instanceof LoadingDialog && x.isShowing()));
        } finally {
            host.destroy();
        }
    }

    private void open() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        tab = new MainStatisticFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        idle();
    }

    private void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    private void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) { idle(); Thread.sleep(20); }
        assertTrue(done.getAsBoolean());
    }

    private void click(int id) { tab.getView().findViewById(id).performClick(); idle(); }

    private String text(View root, int id) { return ((TextView) root.findViewById(id)).getText().toString(); }

    /** The page of the pager for the tab (0 month, 1 week, 2 day). */
    private View page(int area) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f.getArguments().getInt("areaId") == area) return f.getView();
        }
        throw new AssertionError("no page " + area);
    }

    /** The server's own figures for the range, asked directly. */
    private static BussinessStatisticJson.Data figures(LocalDate from, LocalDate to) throws Exception {
        URL url = new URL(server.baseUrl() + "statistics/business?start_date=" + URLEncoder.encode(from + " 00:00:00", "UTF-8")
                + "&end_date=" + URLEncoder.encode(to + " 23:59:59", "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestProperty("Authorization", server.authorization(7));
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), "UTF-8")) {
            return new Gson().fromJson(in, BussinessStatisticJson.class).getData();
        }
    }

    /** The page shows the server's total and count for the range once they arrive. */
    private void showsFigures(int area, LocalDate from, LocalDate to) throws Exception {
        BussinessStatisticJson.Data d = figures(from, to);
        String price = "￥" + d.getTotal().getTotal_price(), count = "" + d.getTotal().getTotal_count();
        until(() -> price.equals(text(page(area), R.id.tv_price)) && count.equals(text(page(area), R.id.tv_order_count)));
    }

    private TimeData last() { return sent.get(sent.size() - 1); }

    private void assertSent(LocalDate from, LocalDate to, int tab) {
        assertEquals(from + " " + to + " " + tab, last().getStartDate() + " " + last().getEndDate() + " " + last().getSelectedTab());
    }

    /** The host's statistics tab opens on the day tab, today, with the server's figures. */
    @Test
    @Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
    public void opensAsTheHostsStatisticsTabWithTheServersFigures() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        host = Robolectric.buildActivity(TestMainActivity.class).setup();
        TestMainActivity main = (TestMainActivity) host.get();
        main.mTabHost.getTabWidget().getChildAt(2).performClick();
        idle();
        tab = main.getSupportFragmentManager().findFragmentByTag("tab2");
        assertEquals(TODAY.toString(), text(tab.getView(), R.id.tv_last));
        assertEquals(View.GONE, tab.getView().findViewById(R.id.tv_next).getVisibility());
        showsFigures(2, TODAY, TODAY);
    }

    @Test
    public void eachTabSendsItsRangeAndShowsItsFigures() throws Exception {
        open();
        click(R.id.rl_tab_month);
        assertSent(TODAY.withDayOfMonth(1), TODAY, 0);
        showsFigures(0, TODAY.withDayOfMonth(1), TODAY);
        click(R.id.rl_tab_week);
        LocalDate monday = TODAY.with(DayOfWeek.MONDAY);
        assertSent(monday, TODAY, 1);
        showsFigures(1, monday, TODAY);
        click(R.id.rl_tab_day);
        assertSent(TODAY, TODAY, 2);
        showsFigures(2, TODAY, TODAY);
    }

    @Test
    public void steppingReloadsThePreviousAndNextPeriod() throws Exception {
        open();
        click(R.id.rl_tab_week);
        click(R.id.ll_last);
        LocalDate monday = TODAY.with(DayOfWeek.MONDAY).minusWeeks(1);
        assertSent(monday, monday.plusDays(6), 1);
        showsFigures(1, monday, monday.plusDays(6));
        click(R.id.ll_next);
        assertSent(monday.plusWeeks(1), TODAY, 1);
        click(R.id.rl_tab_month);
        click(R.id.ll_last);
        LocalDate first = TODAY.withDayOfMonth(1).minusMonths(1);
        assertSent(first, first.withDayOfMonth(first.lengthOfMonth()), 0);
        showsFigures(0, first, first.withDayOfMonth(first.lengthOfMonth()));
        click(R.id.rl_tab_day);
        click(R.id.ll_last);
        assertSent(TODAY.minusDays(1), TODAY.minusDays(1), 2);
        showsFigures(2, TODAY.minusDays(1), TODAY.minusDays(1));
        click(R.id.ll_next);
        assertSent(TODAY, TODAY, 2);
        int before = sent.size();
        click(R.id.ll_next);
        assertEquals("no day after today", before, sent.size());
    }

    /** Swiping to another page and back to the day tab steps again from the day it shows. */
    @Test
    public void aSwipeBackToTheDayTabStepsFromTheShownDay() throws Exception {
        open();
        click(R.id.ll_last);
        click(R.id.ll_last);
        android.support.v4.view.ViewPager pager = tab.getView().findViewById(R.id.statistic_viewpager);
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        idle();
        assertEquals(TODAY.toString(), text(tab.getView(), R.id.tv_last));
        click(R.id.ll_last);
        assertSent(TODAY.minusDays(1), TODAY.minusDays(1), 2);
    }

    /** Figures that arrive after the screen is gone are dropped. */
    @Test
    public void figuresArrivingAfterTheScreenIsGoneAreDropped() throws Exception {
        open();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        until(() -> shown.subList(dialogsBefore, shown.size()).stream().noneMatch(x -> x instanceof LoadingDialog && x.isShowing()));
        click(R.id.ll_last);
        host.destroy();
        host = null;
        until(() -> shown.subList(dialogsBefore, shown.size()).stream().noneMatch(x -> x instanceof LoadingDialog && x.isShowing()));
        idle();
    }

    /** The figures follow the finished orders of the range; a range with none shows zeros and no lists. */
    @Test
    public void figuresFollowTheFinishedOrdersAndAnEmptyRangeShowsZeros() throws Exception {
        open();
        click(R.id.rl_tab_day);
        showsFigures(2, TODAY, TODAY);
        assertEquals("" + finishedOrders(TODAY), text(page(2), R.id.tv_order_count));
        assertEquals(View.VISIBLE, page(2).findViewById(R.id.ll_foods).getVisibility());
        click(R.id.ll_last);
        click(R.id.ll_last);
        assertEquals(0, finishedOrders(TODAY.minusDays(2)));
        until(() -> "￥0".equals(text(page(2), R.id.tv_price)));
        assertEquals("0", text(page(2), R.id.tv_order_count));
        assertEquals(View.GONE, page(2).findViewById(R.id.ll_foods).getVisibility());
        assertEquals(View.GONE, page(2).findViewById(R.id.dynamic_pay_list_item).getVisibility());
    }

    private static int finishedOrders(LocalDate day) {
        int n = 0;
        for (JsonElement e : server.state().getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            LocalDate at = LocalDateTime.ofInstant(java.time.Instant.ofEpochSecond(o.get("created").getAsLong()), ZoneId.systemDefault()).toLocalDate();
            if (o.get("state").getAsInt() == 7 && at.equals(day)) n++;
        }
        return n;
    }

    private Dialog calendar() {
        click(R.id.ll_calendar);
        return ShadowDialog.getLatestDialog();
    }

    private View cell(Dialog d, int day) {
        GridView grid = d.findViewById(R.id.grid_days);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (text(cell, R.id.tv_day).equals("" + day)) return cell;
        }
        throw new AssertionError("no day " + day);
    }

    private void tapDay(Dialog d, int day) { cell(d, day).findViewById(R.id.rl_all).performClick(); idle(); }

    @Test
    public void aRangePickedInTheCalendarReloadsEveryPage() throws Exception {
        open();
        Dialog d = calendar();
        d.findViewById(R.id.ll_before_month).performClick();
        LocalDate first = TODAY.withDayOfMonth(1).minusMonths(1);
        assertEquals(first.getYear() + "-" + first.getMonthValue(), text(d.getWindow().getDecorView(), R.id.tv_month));
        tapDay(d, 1);
        assertEquals(first.toString(), text(d.getWindow().getDecorView(), R.id.tv_start_date));
        d.findViewById(R.id.ll_after_month).performClick();
        tapDay(d, TODAY.getDayOfMonth());
        assertTrue(!d.isShowing());
        assertSent(first, TODAY, -1);
        assertEquals(first.toString(), text(tab.getView(), R.id.tv_last));
        assertEquals(TODAY.toString(), text(tab.getView(), R.id.tv_next));
        showsFigures(2, first, TODAY);
        showsFigures(1, first, TODAY);
    }

    @Test
    public void theCalendarRefusesDaysAfterTheCurrentMonth() throws Exception {
        open();
        Dialog d = calendar();
        String month = text(d.getWindow().getDecorView(), R.id.tv_month);
        d.findViewById(R.id.ll_after_month).performClick();
        assertEquals("这是最后一月", ShadowToast.getTextOfLatestToast());
        assertEquals(month, text(d.getWindow().getDecorView(), R.id.tv_month));
        tapDay(d, TODAY.getDayOfMonth());
        if (TODAY.getDayOfMonth() < TODAY.lengthOfMonth()) {
            int before = sent.size();
            tapDay(d, TODAY.getDayOfMonth() + 1);
            assertTrue(d.isShowing());
            assertEquals(before, sent.size());
        }
        tapDay(d, TODAY.getDayOfMonth());
        assertSent(TODAY, TODAY, -1);
    }

    /** The start day keeps its mark when the calendar leaves its month and comes back, and marks no other month. */
    @Test
    public void theStartDayStaysMarkedInItsMonthOnly() throws Exception {
        open();
        Dialog d = calendar();
        tapDay(d, 1);
        d.findViewById(R.id.rl_start).performClick();
        idle();
        d.findViewById(R.id.ll_before_month).performClick();
        idle();
        assertEquals(View.GONE, cell(d, 1).findViewById(R.id.tv_start_tag).getVisibility());
        d.findViewById(R.id.ll_after_month).performClick();
        idle();
        assertEquals(View.VISIBLE, cell(d, 1).findViewById(R.id.tv_start_tag).getVisibility());
    }

    /** A day tapped on the end tab before any start is the start, not the end of a range from day zero. */
    @Test
    public void aDayTappedFirstOnTheEndTabIsTheStart() throws Exception {
        open();
        Dialog d = calendar();
        d.findViewById(R.id.rl_end).performClick();
        idle();
        tapDay(d, 1);
        assertTrue(d.isShowing());
        tapDay(d, TODAY.getDayOfMonth());
        assertSent(TODAY.withDayOfMonth(1), TODAY, -1);
    }

    /** Day 1 of a month starting on Monday sits at position 0 of the grid, and is a pick like any other. */
    @Test
    public void dayOneAtTheFirstCellIsAPick() throws Exception {
        open();
        Dialog d = calendar();
        LocalDate first = TODAY.withDayOfMonth(1);
        for (; first.getDayOfWeek() != DayOfWeek.MONDAY; first = first.minusMonths(1)) { d.findViewById(R.id.ll_before_month).performClick(); idle(); }
        tapDay(d, 1);
        tapDay(d, 1);
        assertSent(first, first, -1);
    }

    /** The statistics screens of other versions, which nothing hosts, open in a FragmentActivity. */
    @Test
    public void theOtherVersionsScreensOpen() throws Exception {
        for (Fragment f : new Fragment[]{new com.dorrorel.manager.activity.StatisticFragment(), new StatisFragment(),
                new DayStatisticFragment(), new MonthStatisticFragment()}) {
            host = Robolectric.buildActivity(FragmentActivity.class).setup();
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
            idle();
            assertTrue(f.getView().isShown());
            destroy();
        }
        host = null;
    }

    /** The week tab's arrows step one Monday-to-Sunday week, across years' ends and in years starting on a Sunday. */
    @Test
    public void weekStepsAreOneWeekAllYearRound() throws Exception {
        for (LocalDate monday = LocalDate.of(2022, 12, 5); monday.getYear() < 2025; monday = monday.plusWeeks(1)) {
            Date m = JudgeNumber.ConverToDate(monday.toString()), sunday = JudgeNumber.ConverToDate(monday.plusDays(6).toString());
            assertEquals(monday.minusDays(1).toString(), DateUtils.getLastDayOfLastWeek(m));
            assertEquals(monday.plusDays(13).toString(), DateUtils.getLastDayOfNextWeek(sunday));
        }
    }
}
