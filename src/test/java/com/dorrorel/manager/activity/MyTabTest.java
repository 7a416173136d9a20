package com.dorrorel.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrorel.manager.R;
import com.dorrorel.manager.test.RealTabHost;
import com.dorrorel.manager.test.TestMainActivity;
import com.dorrorel.manager.user.LoginActivity;
import com.dorrorel.manager.utils.SystemConfig;
import com.dorrorel.manager.view.MyWheelView;

import java.io.File;
import java.nio.file.Files;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.StubServer;

/** The "my" tab and the screens it opens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class MyTabTest {
    StubServer server;
    SystemConfig config;
    final List<ActivityController<TestMainActivity>> hosts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        config = new SystemConfig(RuntimeEnvironment.getApplication());
        config.setSystemValue("base_url", server.baseUrl());
        config.setSystemValue("token_type", "Bearer");
        config.setSystemValue("access_token", server.authorization(7).substring(7));
        config.setSystemValue("restaurant_id", 1);
        config.setSystemValue("restaurant_state", 1);
        // the orders tab, opened first, plays its raw tones
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        // the tab host's timer asks for the restaurant until the activity goes
        for (ActivityController<TestMainActivity> main : hosts) main.destroy();
        server.stop();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(done.getAsBoolean());
    }

    /**
     * Taps the latest dialog's confirm button once the dialog is drawn (ButterKnife's debounce
     * re-arms through its window), past the fast-click guard.
     */
    static void confirm() throws InterruptedException {
        ShadowLooper.idleMainLooper();
        Thread.sleep(1000);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();
    }

    MyFragment openTab() throws InterruptedException {
        ActivityController<TestMainActivity> host = Robolectric.buildActivity(TestMainActivity.class).setup();
        hosts.add(host);
        TestMainActivity main = host.get();
        main.mTabHost.getTabWidget().getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        MyFragment tab = (MyFragment) main.getSupportFragmentManager().findFragmentByTag("tab4");
        await(() -> tab.tvCanteenName.getText().length() > 0);
        return tab;
    }

    @Test
    public void tabShowsServersRestaurant() throws Exception {
        MyFragment tab = openTab();
        assertEquals("ئالتۇن ئاشخانا", tab.tvCanteenName.getText().toString());
        assertEquals(tab.getString(R.string.canteen_on_state), tab.tvCanteenState.getText().toString());
        assertEquals(View.VISIBLE, tab.myListComment.getTvRedBadge().getVisibility());
        assertEquals("2", tab.myListComment.getTvRedBadge().getText().toString());
    }

    AddCanteenInfoActivity openInfo() throws InterruptedException {
        AddCanteenInfoActivity info = Robolectric.buildActivity(AddCanteenInfoActivity.class).setup().get();
        await(() -> info.addViewNameUg.getEditText().length() > 0);
        return info;
    }

    @Test
    public void editedInfoShowsOnNextOpen() throws Exception {
        String tel = server.state().getAsJsonObject("restaurant").get("tel").getAsString();
        AddCanteenInfoActivity info = openInfo();
        assertEquals("金色餐厅", info.addViewNameZh.getEditText());
        info.addViewNameZh.setEditValue("新金色餐厅");
        info.etAddressUg.setText("يېڭى ئادرېس");
        info.addViewTime.performClick();
        ShadowLooper.idleMainLooper();
        MyWheelView hours = ShadowDialog.getLatestDialog().findViewById(R.id.wheelView_day);
        hours.setSeletion(10);
        hours.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        confirm();
        assertEquals("10:00~22:30", info.addViewTime.getSubText());
        info.head.findViewById(R.id.ll_head_right).performClick();
        await(info::isFinishing);
        info = openInfo();
        assertEquals("新金色餐厅", info.addViewNameZh.getEditText());
        assertEquals("يېڭى ئادرېس", info.etAddressUg.getText());
        assertEquals("10:00-22:30", info.addViewTime.getSubText());
        assertEquals(tel, server.state().getAsJsonObject("restaurant").get("tel").getAsString());
    }

    @Test
    public void savingWithoutCategoryShowsServersMessage() throws Exception {
        AddCanteenInfoActivity info = openInfo();
        info.addViewCategory.performClick();
        ShadowLooper.idleMainLooper();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView list = picker.findViewById(R.id.lv_bank);
        int chosen = info.getResources().getColor(R.color.base_color);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_title);
            if (title.getCurrentTextColor() == chosen) title.performClick();
        }
        picker.findViewById(R.id.view).performClick();
        assertEquals("", info.addViewCategory.getSubText());
        info.head.findViewById(R.id.ll_head_right).performClick();
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("请选择餐厅分类", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        assertFalse(info.isFinishing());
        assertEquals(2, server.state().getAsJsonObject("restaurant").getAsJsonArray("category_ids").size());
    }

    @Test
    public void deletedPictureLeavesTheGrid() throws Exception {
        AddCanteenInfoActivity info = openInfo();
        ListAdapter grid = info.gvCanteenImage.getAdapter();
        assertEquals(3, grid.getCount());
        grid.getView(0, null, info.gvCanteenImage).findViewById(R.id.rl_img).performClick();
        confirm();
        await(() -> info.gvCanteenImage.getAdapter().getCount() == 2);
        assertEquals(1, server.state().getAsJsonObject("restaurant").getAsJsonArray("images").size());
    }

    /** Row i of the comment list, bound as the list binds it. */
    static View row(CommentListActivity comments, int i) {
        RecyclerView.Adapter adapter = comments.recycleView.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(comments.recycleView, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    static String text(View row) { return ((TextView) row.findViewById(R.id.tv_text)).getText().toString(); }

    @Test
    public void commentsWithRepliesReplyAndDelete() throws Exception {
        CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class).setup().get();
        RecyclerView.Adapter list = comments.recycleView.getAdapter();
        await(() -> list.getItemCount() > 1);
        // star summary, labels, then each comment followed by its replies, newest first
        assertEquals(9, list.getItemCount());
        assertEquals("پولو ناھايىتى ئوخشاپتۇ", text(row(comments, 2)));
        assertEquals("羊肉串很好吃，送餐有点慢", text(row(comments, 3)));
        assertEquals(4, list.getItemViewType(4));
        assertEquals("谢谢，我们会加快出餐", text(row(comments, 4)));

        row(comments, 2).findViewById(R.id.tv_reply).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_text)).setText("رەھمەت");
        confirm();
        await(() -> list.getItemCount() == 10);
        assertEquals(4, list.getItemViewType(3));
        assertEquals("رەھمەت", text(row(comments, 3)));
        assertEquals("رەھمەت", server.state().getAsJsonArray("comments").get(0).getAsJsonObject().getAsJsonArray("replies").get(0).getAsJsonObject().get("text").getAsString());

        row(comments, 5).findViewById(R.id.tv_delete).performClick();
        confirm();
        await(() -> list.getItemCount() == 9);
        assertEquals(3, list.getItemViewType(5));
        assertEquals(0, server.state().getAsJsonArray("comments").get(1).getAsJsonObject().getAsJsonArray("replies").size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void commentsByTypeAndPage() throws Exception {
        CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class).setup().get();
        RecyclerView.Adapter list = comments.recycleView.getAdapter();
        await(() -> list.getItemCount() > 1);
        comments.recycleView.smoothScrollToPosition(list.getItemCount() - 1);
        await(() -> list.getItemCount() == 11);
        assertEquals("زاكاز كېچىكىپ كەلدى", text(row(comments, 9)));
        View strip = row(comments, 1);
        int width = comments.recycleView.getWidth();
        strip.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        strip.layout(0, 0, width, strip.getMeasuredHeight());
        LinearLayout labels = strip.findViewById(R.id.ll_labels);
        // all four filter labels show (native graphics measure their real text)
        assertTrue(width > 0 && labels.getChildAt(3).getRight() <= width);
        assertEquals(R.drawable.small_corner_base_corner_bg, shadowOf(labels.getChildAt(0).getBackground()).getCreatedFromResId());
        labels.getChildAt(3).performClick();
        await(() -> list.getItemCount() == 6);
        assertEquals("馕坑肉太咸了", text(row(comments, 2)));
        assertEquals("زاكاز كېچىكىپ كەلدى", text(row(comments, 4)));
        LinearLayout marked = row(comments, 1).findViewById(R.id.ll_labels);
        assertEquals(R.drawable.small_corner_normal_corner_bg, shadowOf(marked.getChildAt(0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.small_corner_base_corner_bg, shadowOf(marked.getChildAt(3).getBackground()).getCreatedFromResId());
    }

    @Test
    public void switchingStateIsKeptByServer() throws Exception {
        MyFragment tab = openTab();
        tab.myListCanteenState.findViewById(R.id.switch_over).performClick();
        await(() -> server.state().getAsJsonObject("restaurant").get("state").getAsInt() == 2);
        tab = openTab();
        assertEquals(tab.getString(R.string.canteen_off_state), tab.tvCanteenState.getText().toString());
        assertFalse(((CheckBox) tab.myListCanteenState.findViewById(R.id.switch_over)).isChecked());
    }

    @Test
    public void badgeClearsAfterCommentsAreSeen() throws Exception {
        MyFragment tab = openTab();
        long before = server.state().getAsJsonObject("restaurant").get("comments_read").getAsLong();
        tab.myListComment.performClick();
        assertEquals(CommentListActivity.class.getName(), shadowOf(tab.getActivity()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, tab.myListComment.getTvRedBadge().getVisibility());
        await(() -> server.state().getAsJsonObject("restaurant").get("comments_read").getAsLong() > before);
        tab = openTab();
        assertEquals(View.GONE, tab.myListComment.getTvRedBadge().getVisibility());
    }

    @Test
    public void aboutShowsAndClearsCache() throws Exception {
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk");
        Files.write(junk.toPath(), new byte[3072]);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("3.00KB", about.cache.getSubText());
        about.cache.performClick();
        assertEquals("0K", about.cache.getSubText());
        assertFalse(junk.exists());
    }

    @Test
    public void aboutChangesLanguageForNextScreens() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.langView.performClick();
        Intent again = shadowOf(about).getNextStartedActivity();
        assertEquals(TestMainActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        AboutActivity next = Robolectric.buildActivity(AboutActivity.class, again).setup().get();
        assertEquals("关于应用", ((TextView) next.head.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(next.getString(R.string.lang_zh), next.langView.getSubText());
        ShadowLooper.idleMainLooper();
        next.sign_out.performClick();
        assertEquals("提示", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_warning)).getText().toString());
    }

    @Test
    public void aboutLogsOutToLogin() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.sign_out.performClick();
        confirm();
        await(about::isFinishing);
        Intent login = shadowOf(about).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isQuit", false));
        assertEquals(2, server.state().getAsJsonObject("restaurant").get("state").getAsInt());
        assertEquals("", config.getSystemValue("access_token", ""));
    }

    @Test
    public void aboutOpensPrivacy() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.privacy.performClick();
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
        assertEquals(privacy.getString(R.string.about_privacy), ((TextView) privacy.head.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(shadowOf(privacy.webView).getLastLoadedUrl().endsWith("privacy_manager.html"));
    }
}
