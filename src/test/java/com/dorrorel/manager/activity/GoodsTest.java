package com.dorrorel.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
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
import com.dorrorel.manager.activity.fragment.GoodsListFragmentContract;
import com.dorrorel.manager.activity.fragment.GoodsListFragmentPresenter;
import com.dorrorel.manager.entity.FoodData;
import com.dorrorel.manager.user.UploadAvatarActivity;
import com.dorrorel.manager.utils.SystemConfig;
import com.dorrorel.manager.view.MyWheelView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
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
import org.robolectric.shadows.ShadowEnvironment;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GoodsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        SystemConfig config = new SystemConfig(RuntimeEnvironment.getApplication());
        config.setSystemValue("base_url", server.baseUrl());
        // what a login of the seeded admin leaves behind; and a device's mounted storage for UploadPicUtils
        config.setSystemValue("token_type", "Bearer");
        config.setSystemValue("access_token", "stub-admin-7f3c9e");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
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

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap; the idle lets ButterKnife's debounce take the next one. */
    static void click(View v) {
        v.performClick();
        idle();
    }

    /** The goods tab in a plain support activity, as TestMainActivity's tab host adds it. */
    private GoodsFragment goodsTab() throws InterruptedException {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GoodsFragment tab = new GoodsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        await(() -> tab.mViewPager.getAdapter() != null);
        return tab;
    }

    /** The list of the pager's current category, when its dishes are shown. */
    private static ListView dishes(GoodsFragment tab) {
        String tag = "" + tab.mViewPager.getCurrentItem();
        for (Fragment f : tab.getActivity().getSupportFragmentManager().getFragments()) {
            if (f instanceof GoodsListFragment && tag.equals(f.getArguments().getString("tag")) && f.getView() != null) {
                ListView lv = f.getView().findViewById(R.id.lv_orders);
                if (lv.getAdapter() != null) return lv;
            }
        }
        return null;
    }

    private static ListView currentDishes(GoodsFragment tab) throws InterruptedException {
        await(() -> dishes(tab) != null);
        return dishes(tab);
    }

    private static List<String> names(ListView lv) {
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
    public void switchingADishOffAndOnIsKeptByTheServer() throws Exception {
        ListView lv = currentDishes(goodsTab());
        View row = lv.getAdapter().getView(0, null, lv);
        int id = server.state().getAsJsonArray("foods").get(0).getAsJsonObject().get("id").getAsInt();
        assertTrue(((CheckBox) row.findViewById(R.id.switch_over)).isChecked());
        click(row.findViewById(R.id.switch_over));
        await(() -> state(id) == 2 && lv.getAdapter() != null && !((CheckBox) lv.getAdapter().getView(0, null, lv).findViewById(R.id.switch_over)).isChecked());
        View soldOut = lv.getAdapter().getView(0, null, lv);
        assertEquals(lv.getContext().getString(R.string.sold_out), text(soldOut, R.id.tv_sold_out));
        assertEquals(View.VISIBLE, soldOut.findViewById(R.id.tv_sold_out).getVisibility());
        click(soldOut.findViewById(R.id.switch_over));
        await(() -> state(id) == 1 && ((CheckBox) lv.getAdapter().getView(0, null, lv).findViewById(R.id.switch_over)).isChecked());
    }

    /** A dish list whose data is not a list ends in the error callback, which closes the loading dialog. */
    @Test
    public void aMalformedDishListEndsInTheErrorCallback() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", x -> {
            byte[] b = "{\"status\":200,\"data\":{}}".getBytes("UTF-8");
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        http.start();
        new SystemConfig(RuntimeEnvironment.getApplication()).setSystemValue("base_url", "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        List<String> errors = new ArrayList<>();
        try {
            new GoodsListFragmentPresenter(new GoodsListFragmentContract.GoodsListFragmentImp() {
                public void successGoodsList(List<FoodData> goodList) { }
                public void errorGoodsList(String error) { errors.add(error); }
                public void successUpdateGoodState() { }
                public void failUpdateGoodState(String message) { }
            }, new Handler(Looper.getMainLooper())).getGoodsList(1);
            await(() -> errors.size() == 1);
        } finally {
            http.stop(0);
        }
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
        click(a.addViewTimeSales);
        Dialog d = ShadowDialog.getLatestDialog();
        turn(d, R.id.wheelView_day, startHour);
        click(d.findViewById(R.id.rl_end));
        turn(d, R.id.wheelView_day, endHour);
        turn(d, R.id.wheelView_time, 30);
        click(d.findViewById(R.id.tv_confirm));
        return d;
    }

    @Test
    public void timeDialogRefusesAnEndBeforeTheStart() {
        AddGoodsActivity a = Robolectric.buildActivity(AddGoodsActivity.class).setup().get();
        Dialog d = saleTime(a, 10, 9);
        assertTrue(d.isShowing());
        assertEquals(a.getString(R.string.end_time_small_error), message());
        assertEquals("", a.addViewTimeSales.getSubText());
        saleTime(a, 10, 11);
        assertEquals("11:30~10:00", a.addViewTimeSales.getSubText());
    }

    @Test
    public void aStartChangedAfterOpeningTheEndTabIsTheOneHandedBack() {
        AddGoodsActivity a = Robolectric.buildActivity(AddGoodsActivity.class).setup().get();
        click(a.addViewTimeSales);
        Dialog d = ShadowDialog.getLatestDialog();
        turn(d, R.id.wheelView_day, 10);
        click(d.findViewById(R.id.rl_end));
        turn(d, R.id.wheelView_day, 20);
        turn(d, R.id.wheelView_time, 30);
        click(d.findViewById(R.id.rl_start));
        assertEquals(10, ((MyWheelView) d.findViewById(R.id.wheelView_day)).getSeletedIndex());
        turn(d, R.id.wheelView_day, 12);
        click(d.findViewById(R.id.tv_confirm));
        assertEquals("20:30~12:00", a.addViewTimeSales.getSubText());
    }

    /** Picks a picture in the gallery through UploadAvatarActivity, as the "rl_logo" tap starts it. */
    private void picture(AddGoodsActivity a) throws InterruptedException {
        click(a.findViewById(R.id.rl_logo));
        Intent toUpload = shadowOf(a).getNextStartedActivity();
        UploadAvatarActivity u = Robolectric.buildActivity(UploadAvatarActivity.class, toUpload).setup().get();
        click(u.findViewById(R.id.tv_gallery));
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(u.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(server.file("food_polo.png")));
        shadowOf(u).receiveResult(shadowOf(u).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
        await(u::isFinishing);
        shadowOf(a).receiveResult(toUpload, shadowOf(u).getResultCode(), shadowOf(u).getResultIntent());
    }

    /** Picks the category at this row of CategoryActivity, as the category row starts it. */
    private void category(AddGoodsActivity a, int row) throws InterruptedException {
        click(a.addViewCategory);
        Intent toCategory = shadowOf(a).getNextStartedActivity();
        CategoryActivity c = Robolectric.buildActivity(CategoryActivity.class, toCategory).setup().get();
        await(() -> c.lvCategory.getAdapter() != null);
        click(c.lvCategory.getAdapter().getView(row, null, c.lvCategory).findViewById(R.id.tv_title));
        shadowOf(a).receiveResult(toCategory, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
    }

    /** The header's save button. */
    static void save(AddGoodsActivity a) {
        click(a.head.findViewById(R.id.ll_head_right));
    }

    static String message() {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_content);
    }

    @Test
    public void addingADishMakesItAppearInItsCategory() throws Exception {
        GoodsFragment tab = goodsTab();
        assertEquals(tab.getString(R.string.head_add_font), text(tab.head, R.id.icon_right));
        click(tab.head.findViewById(R.id.ll_head_right));
        Intent toAdd = shadowOf(tab.getActivity()).getNextStartedActivity();
        AddGoodsActivity a = Robolectric.buildActivity(AddGoodsActivity.class, toAdd).setup().get();
        picture(a);
        category(a, 0);
        a.addViewNameUg.setEditValue("سامسا");
        a.addViewNameZh.setEditValue("烤包子");
        a.addViewPrice.setEditValue("6.5");
        a.addViewCost.setEditValue("3");
        click(a.addViewTimeConsume);
        a.lvStartTime.performItemClick(null, 2, 0);
        saleTime(a, 9, 20);
        save(a);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        JsonObject added = server.state().getAsJsonArray("foods").get(6).getAsJsonObject();
        assertEquals("烤包子 11 6.5 3.0 15 09:00 20:30", added.get("name_zh").getAsString() + " " + added.get("category_id") + " " + added.get("price")
                + " " + added.get("cost_price") + " " + added.get("ready_time") + " " + added.get("begin_time").getAsString() + " " + added.get("end_time").getAsString());
        assertTrue(server.file(added.get("image").getAsString().substring("files/".length())).length > 0);
        shadowOf(tab.getActivity()).receiveResult(toAdd, Activity.RESULT_OK, null);
        idle();
        await(() -> dishes(tab) != null && names(dishes(tab)).contains("سامسا"));
        assertEquals(serverDishes(11, "name_ug"), names(currentDishes(tab)));
    }

    @Test
    public void anEmptyNameOrNoCategoryShowsTheCodesOwnMessage() throws Exception {
        AddGoodsActivity a = Robolectric.buildActivity(AddGoodsActivity.class).setup().get();
        picture(a);
        save(a);
        assertEquals(a.getString(R.string.select_food_category), message());
        category(a, 1);
        save(a);
        assertEquals(a.getString(R.string.input_food_name_ug), message());
        assertEquals(6, server.state().getAsJsonArray("foods").size());
    }

    @Test
    public void aCategoryAddedOnTheServerShowsAfterAnEdit() throws Exception {
        GoodsFragment tab = goodsTab();
        tab.mViewPager.setCurrentItem(2);
        JsonObject soup = new JsonObject();
        soup.addProperty("id", 15);
        soup.addProperty("name_ug", "شورپا");
        soup.addProperty("name_zh", "汤");
        Field db = StubServer.class.getDeclaredField("db");
        db.setAccessible(true);
        synchronized (server) {
            ((JsonObject) db.get(server)).getAsJsonArray("food_categories").add(soup);
        }
        // what GoodsListFragment sends after a dish is edited
        tab.getActivity().sendBroadcast(new Intent("com.dorrorel.manager.goods.goodsList.category.update.broadcast"));
        await(() -> tab.recyclerViewCategory.getAdapter().getItemCount() == 5);
        assertEquals(5, tab.mViewPager.getAdapter().getCount());
        assertEquals(serverDishes(12, "name_ug"), names(currentDishes(tab)));
    }

    @Test
    public void editingADishChangesIt() throws Exception {
        GoodsFragment tab = goodsTab();
        ListView lv = currentDishes(tab);
        click(lv.getAdapter().getView(0, null, lv).findViewById(R.id.ll));
        Intent toEdit = shadowOf(tab.getActivity()).getNextStartedActivity();
        AddGoodsActivity a = Robolectric.buildActivity(AddGoodsActivity.class, toEdit).setup().get();
        await(() -> a.addViewNameUg.getEditText().length() > 0);
        assertEquals("پولو 28 ئاساسلىق تاماق 22:00~09:00", a.addViewNameUg.getEditText() + " " + a.addViewPrice.getEditText() + " "
                + a.addViewCategory.getSubText() + " " + a.addViewTimeSales.getSubText());
        a.addViewNameUg.setEditValue("چوڭ پولو");
        a.addViewPrice.setEditValue("35");
        a.addViewDiscount.setEditValue("30");
        save(a);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        await(a::isFinishing);
        JsonObject polo = server.state().getAsJsonArray("foods").get(0).getAsJsonObject();
        assertEquals("چوڭ پولو 35.0 30.0 15.0 手抓饭", polo.get("name_ug").getAsString() + " " + polo.get("price") + " " + polo.get("discount_price")
                + " " + polo.get("cost_price") + " " + polo.get("name_zh").getAsString());
        shadowOf(tab.getActivity()).receiveResult(toEdit, Activity.RESULT_OK, null);
        await(() -> dishes(tab) != null && names(dishes(tab)).contains("چوڭ پولو"));
    }

    @Test
    public void aCameraPictureIsUploadedAndHandedBackWithItsTypeAndLicence() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), UploadAvatarActivity.class).putExtra("type", 4).putExtra("license", 2);
        UploadAvatarActivity u = Robolectric.buildActivity(UploadAvatarActivity.class, in).setup().get();
        click(u.findViewById(R.id.tv_camera));
        Intent camera = shadowOf(u).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(u).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        await(u::isFinishing);
        Intent out = shadowOf(u).getResultIntent();
        assertEquals(999, shadowOf(u).getResultCode());
        assertEquals("4 2", out.getIntExtra("type", 0) + " " + out.getIntExtra("license", 0));
        JsonObject licence = server.state().getAsJsonObject("restaurant").getAsJsonArray("licenses").get(1).getAsJsonObject();
        assertEquals(server.baseUrl() + licence.get("image").getAsString(), out.getStringExtra("path"));
        assertEquals(2, licence.get("license_type_id").getAsInt());
    }

    @Test
    public void anUploadWithAnExpiredTokenEndsInTheLoginPage() throws Exception {
        new SystemConfig(RuntimeEnvironment.getApplication()).setSystemValue("access_token", "expired");
        UploadAvatarActivity u = Robolectric.buildActivity(UploadAvatarActivity.class).setup().get();
        click(u.findViewById(R.id.tv_camera));
        shadowOf(u).receiveResult(shadowOf(u).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        await(() -> !u.loadingDialog.isShowing());
        assertEquals("Unauthenticated.", message());
        await(() -> shadowOf(u).peekNextStartedActivity() != null);
        assertEquals("com.dorrorel.manager.user.LoginActivity", shadowOf(u).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addCategoryOpensWithTheNamesItIsGiven() {
        Intent in = new Intent().putExtra("isEdit", true).putExtra("nameUg", "كاۋاپ").putExtra("nameZh", "烤肉");
        AddCategoryActivity a = Robolectric.buildActivity(AddCategoryActivity.class, in).setup().get();
        assertEquals("كاۋاپ 烤肉", a.nameUgView.getEditText() + " " + a.nameZhView.getEditText());
    }
}
