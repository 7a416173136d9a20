package com.dorrorel.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrorel.manager.R;
import com.dorrorel.manager.activity.fragment.GoodsListFragment;
import com.dorrorel.manager.utils.SystemConfig;
import com.dorrorel.manager.view.MyWheelView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GoodsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        SystemConfig config = new SystemConfig(RuntimeEnvironment.getApplication());
        config.setSystemValue("base_url", server.baseUrl());
        config.setSystemValue("token_type", "Bearer");
        config.setSystemValue("access_token", "stub-admin-7f3c9e");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private GoodsFragment goodsTab() throws InterruptedException {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GoodsFragment tab = new GoodsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        await(() -> tab.mViewPager.getAdapter() != null);
        return tab;
    }

    /** The page of the pager's current category, once its dishes are shown. */
    private ListView currentDishes(GoodsFragment tab) throws InterruptedException {
        String tag = "" + tab.mViewPager.getCurrentItem();
        ListView[] lv = new ListView[1];
        await(() -> {
            for (Fragment f : tab.getActivity().getSupportFragmentManager().getFragments()) {
                if (f instanceof GoodsListFragment && tag.equals(f.getArguments().getString("tag")) && f.getView() != null) {
                    lv[0] = f.getView().findViewById(R.id.lv_orders);
                }
            }
            return lv[0] != null && lv[0].getAdapter() != null;
        });
        return lv[0];
    }

    private List<String> names(ListView lv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) out.add(text(lv.getAdapter().getView(i, null, lv), R.id.tv_food_name));
        return out;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private List<String> serverDishes(int categoryId, String field) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : server.state().getAsJsonArray("foods")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("category_id").getAsInt() == categoryId) out.add(f.get(field).getAsString());
        }
        return out;
    }

    @Test
    public void tabShowsTheServersCategoriesAndTheirDishes() throws Exception {
        GoodsFragment tab = goodsTab();
        RecyclerView strip = tab.recyclerViewCategory;
        List<String> shown = new ArrayList<>();
        for (int i = strip.getAdapter().getItemCount() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder h = strip.getAdapter().createViewHolder(strip, 0);
            strip.getAdapter().bindViewHolder(h, i);
            shown.add(text(h.itemView, R.id.tv_title));
        }
        List<String> expected = new ArrayList<>();
        for (JsonElement e : server.state().getAsJsonArray("food_categories")) expected.add(e.getAsJsonObject().get("name_ug").getAsString());
        assertEquals(expected, shown);
        assertEquals(expected.size() - 1, tab.mViewPager.getCurrentItem());
        ListView lv = currentDishes(tab);
        assertEquals(serverDishes(11, "name_ug"), names(lv));
    }

    @Test
    public void switchingADishOffIsKeptByTheServer() throws Exception {
        ListView lv = currentDishes(goodsTab());
        View row = lv.getAdapter().getView(0, null, lv);
        int id = server.state().getAsJsonArray("foods").get(0).getAsJsonObject().get("id").getAsInt();
        assertTrue(((CheckBox) row.findViewById(R.id.switch_over)).isChecked());
        row.findViewById(R.id.switch_over).performClick();
        await(() -> state(id) == 0 && lv.getAdapter() != null && lv.getAdapter().getView(0, null, lv).findViewById(R.id.switch_over).getVisibility() == View.GONE);
        View closed = lv.getAdapter().getView(0, null, lv);
        assertEquals(lv.getContext().getString(R.string.food_closed), text(closed, R.id.tv_sold_out));
    }

    private int state(int foodId) {
        for (JsonElement e : server.state().getAsJsonArray("foods")) {
            if (e.getAsJsonObject().get("id").getAsInt() == foodId) return e.getAsJsonObject().get("state").getAsInt();
        }
        return -1;
    }

    /**
     * Turns a wheel of the time dialog to this index as a finger would: touch, scroll, let go. The
     * wheel first lands where its selection put it (Robolectric draws no frames for the scroll).
     */
    static void turn(Dialog d, int wheelId, int index) {
        MyWheelView w = d.findViewById(wheelId);
        int h = ((ViewGroup) w.getChildAt(0)).getChildAt(0).getHeight();
        w.scrollTo(0, w.getSeletedIndex() * h);
        w.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        w.scrollTo(0, index * h);
        w.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Sets a sale time in AddGoodsActivity's time dialog: start hh:00, end hh:30. */
    static Dialog saleTime(AddGoodsActivity a, int startHour, int endHour) {
        a.addViewTimeSales.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        turn(d, R.id.wheelView_day, startHour);
        d.findViewById(R.id.rl_end).performClick();
        turn(d, R.id.wheelView_day, endHour);
        turn(d, R.id.wheelView_time, 30);
        d.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    @Test
    public void timeDialogRefusesAnEndBeforeTheStart() {
        AddGoodsActivity a = Robolectric.buildActivity(AddGoodsActivity.class).setup().get();
        Dialog d = saleTime(a, 10, 9);
        assertTrue(d.isShowing());
        assertEquals(a.getString(R.string.end_time_small_error), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_content));
        assertEquals("", a.addViewTimeSales.getSubText());
        saleTime(a, 10, 11);
        assertEquals("11:30~10:00", a.addViewTimeSales.getSubText());
    }
}
