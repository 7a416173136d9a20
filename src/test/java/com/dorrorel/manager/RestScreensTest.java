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
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrorel.manager.activity.ImagePreviewActivity;
import com.dorrorel.manager.activity.RetrofitTestActivity;
import com.dorrorel.manager.activity.TestRecycleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
