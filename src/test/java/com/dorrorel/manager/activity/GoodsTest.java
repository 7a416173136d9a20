package com.dorrorel.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrorel.manager.R;
import com.dorrorel.manager.activity.fragment.GoodsListFragment;
import com.dorrorel.manager.utils.SystemConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
}
