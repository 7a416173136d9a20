package com.dorrorel.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrorel.manager.activity.ImagePreviewActivity;
import com.dorrorel.manager.activity.OrderDetailFragment;
import com.dorrorel.manager.activity.RVActivity;
import com.dorrorel.manager.activity.RetrofitTestActivity;
import com.dorrorel.manager.activity.TestRecycleActivity;
import com.dorrorel.manager.test.PrintTestActivity;
import com.dorrorel.manager.test.TestActivity;
import com.dorrorel.manager.test.TestMainActivity;
import com.dorrorel.manager.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import server.StubServer;

/** The test screens nothing starts: each opens with its layout (and its extras). */
@RunWith(RobolectricTestRunner.class)
public class RestScreensTest {
    @Test
    public void emptyScreensOpen() {
        for (Class<? extends Activity> c : new Class[]{ServiceActivity.class, RetrofitTestActivity.class}) {
            Activity a = Robolectric.buildActivity(c).setup().get();
            assertEquals(c.getSimpleName(), 1, ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount());
        }
    }

    @Test
    public void testRecycleActivityShowsItsRow() {
        TestRecycleActivity a = Robolectric.buildActivity(TestRecycleActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycleview);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getChildCount());
        assertEquals(a.getString(R.string.recycle_test_row), ((TextView) list.getChildAt(0)).getText().toString());
        assertFalse(list.getLayoutManager().canScrollVertically());
    }

    @Test
    public void imagePreviewShowsItsImageExtra() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            Intent intent = new Intent().putExtra("image", server.baseUrl() + "files/hall.png");
            ImagePreviewActivity a = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
            ImageView image = a.findViewById(R.id.image);
            Drawable shown = null;
            for (int i = 0; i < 100 && shown == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                shown = image.getDrawable();
            }
            assertNotNull(shown);
            assertTrue(shown.getIntrinsicWidth() > 0);
        } finally {
            server.stop();
        }
    }

    @Test
    public void testActivityButtonsOpenTheirScreens() {
        TestActivity a = Robolectric.buildActivity(TestActivity.class).setup().get();
        int[] buttons = {R.id.button, R.id.button2, R.id.button6};
        Class<?>[] opened = {TestMainActivity.class, PrintTestActivity.class, LoginActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            a.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(opened[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    @Config(application = DeviceApp.class)
    public void printTestActivityPrintsThroughThePrinter() {
        ActivityController<PrintTestActivity> screen = Robolectric.buildActivity(PrintTestActivity.class).setup();
        PrintTestActivity a = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            a.findViewById(R.id.button3).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setOut(out);
        }
        assertEquals("[printer] text \u0628\u06d0\u0633\u0649\u067e \u0686\u0649\u0642\u0649\u0631\u0649\u0634\\n", printed.toString().trim());
        screen.pause().stop().destroy();
        assertEquals(1, shadowOf(a.getApplication()).getUnboundServiceConnections().size());
    }

    @Test
    public void rvActivityShowsTwentyTabs() {
        RVActivity a = Robolectric.buildActivity(RVActivity.class).setup().get();
        RecyclerView row = a.findViewById(R.id.recycle_category);
        row.measure(0, 0);
        row.layout(0, 0, 2000, 400);
        assertEquals(20, row.getAdapter().getItemCount());
        assertTrue(row.getChildCount() > 0);
        assertNotNull(row.getChildAt(0).findViewById(R.id.tv_title));
        assertTrue(row.getLayoutManager().canScrollHorizontally());
    }

    @Test
    public void orderDetailFragmentShowsItsList() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, OrderDetailFragment.newInstance("2", 1)).commitNow();
        assertNotNull(host.findViewById(R.id.lv_orders));
        assertEquals(host.getResources().getColor(R.color.base_text_color), host.getWindow().getStatusBarColor());
    }
}
