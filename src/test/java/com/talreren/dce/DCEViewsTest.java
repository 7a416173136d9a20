package com.talreren.dce;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;

import com.talreren.core.ImageData;
import com.talreren.core.Quadrilateral;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DCEViewsTest {
    private ComponentActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
    }

    private void show(View view, int width, int height) {
        activity.setContentView(view, new FrameLayout.LayoutParams(width, height));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cameraViewLaysOutPreviewLayersAndTorchButton() throws Exception {
        DCECameraView view = new DCECameraView(activity);
        CameraEnhancer camera = new CameraEnhancer(activity);
        camera.setCameraView(view);
        show(view, 400, 600);
        // no camera here: binding fails inside CameraX and the page stays up
        camera.open();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EnumCameraState.CLOSED, camera.getCameraState());
        // a second pass, as when the preview's surface arrives, places the torch button
        view.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(400, view.mPreviewView.getWidth());
        assertEquals(600, view.mLayerCanvas.getHeight());
        assertSame(view.mLayerContainer.mLayers, view.mLayerCanvas.mLayers);
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(25 * density, view.btnTorch.getX(), 1);
        assertEquals(100 * density, view.btnTorch.getY(), 1);
        assertEquals(Math.round(45 * density), view.btnTorch.getWidth());
        assertFalse(view.getTorchButtonVisible());

        view.setTorchButtonVisible(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.getTorchButtonVisible());
        tap(view.btnTorch, 10, 10);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(view.imgTorchOpen, view.btnTorch.getBackground());
        camera.close();
    }

    @Test
    public void drawingLayerDrawsQuadsRectsAndTextInTheirStyles() {
        CameraEnhancer.APPLICATION = RuntimeEnvironment.getApplication();
        DCECameraView view = new DCECameraView(activity);
        show(view, 300, 300);
        QuadDrawingItem quad = new QuadDrawingItem(new Quadrilateral(new Point(10, 10), new Point(90, 10), new Point(90, 90), new Point(10, 90)));
        quad.setDrawingStyleId(DrawingStyleManager.STYLE_GREEN_STROKE_FILL);
        RectDrawingItem rect = new RectDrawingItem(new Rect(150, 10, 250, 90));
        int red = DrawingStyleManager.createDrawingStyle(Color.RED, 2, Color.BLUE, Color.WHITE, 14, null);
        rect.setDrawingStyleId(red);
        TextDrawingItem text = new TextDrawingItem("WWWW", new Rect(10, 150, 200, 250));
        view.createDrawingLayer().setDrawingItems(new ArrayList<>(Arrays.asList(quad, rect, text)));
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        view.mLayerCanvas.draw(new Canvas(bitmap));
        int fill = activity.getColor(R.color.dbr_style_fill), border = activity.getColor(R.color.dbr_style_border);
        assertOver(fill, bitmap.getPixel(50, 50));
        assertEquals(border, bitmap.getPixel(50, 10));
        assertEquals(Color.BLUE, bitmap.getPixel(200, 50));
        assertEquals(Color.RED, bitmap.getPixel(150, 50));
        // the user layer's default style: yellow border, no fill, white text inside
        assertEquals(activity.getColor(R.color.user_style_border), bitmap.getPixel(100, 150));
        assertEquals(Color.BLACK, bitmap.getPixel(190, 240));
        int grey = 0;
        for (int x = 20; x < 190; x++) for (int y = 160; y < 240; y++) {
            int p = bitmap.getPixel(x, y);
            if (p != Color.BLACK && Color.red(p) == Color.blue(p) && Color.green(p) == Color.blue(p)) grey++;
        }
        assertTrue(grey > 50);
    }

    /** A translucent colour drawn over black, within the rounding of the blend. */
    private static void assertOver(int color, int pixel) {
        float a = Color.alpha(color) / 255f;
        assertEquals(Color.red(color) * a, Color.red(pixel), 2);
        assertEquals(Color.green(color) * a, Color.green(pixel), 2);
        assertEquals(Color.blue(color) * a, Color.blue(pixel), 2);
    }

    @Test
    public void imageEditorDragsACornerAndReturnsTheSelectedQuad() {
        DCEImageEditorView editor = editorWithAQuad();
        // a 400x400 view shows the image twice as large, from y 100 to 300
        show(editor, 400, 400);
        assertNull(editor.getSelectedDrawingItem());

        tap(editor, 200, 200);
        shadowOf(Looper.getMainLooper()).idle();
        // the next frame shows the handles of the selected quad
        frame(editor);
        long t = SystemClock.uptimeMillis();
        editor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 140, 0));
        editor.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 150, 0));
        editor.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 80, 160, 0));
        editor.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 80, 160, 0));
        frame(editor);

        Point[] points = ((QuadDrawingItem) editor.getSelectedDrawingItem()).getQuad().points;
        assertEquals(new Point(40, 30), points[0]);
        assertEquals(new Point(180, 20), points[1]);
        assertEquals(new Point(180, 80), points[2]);
        assertEquals(new Point(20, 80), points[3]);
    }

    @Test
    public void imageEditorMovesItsQuadWhenTheViewIsResized() {
        DCEImageEditorView editor = editorWithAQuad();
        show(editor, 400, 400);

        // at 200x200 the image is shown at its own size, from y 50 to 150
        editor.setLayoutParams(new FrameLayout.LayoutParams(200, 200));
        shadowOf(Looper.getMainLooper()).idle();
        tap(editor, 100, 100);
        assertNotNull(editor.getSelectedDrawingItem());
    }

    /** An editor showing a white 200x100 image with one quad, 20 px inside its edges. */
    private DCEImageEditorView editorWithAQuad() {
        CameraEnhancer.APPLICATION = RuntimeEnvironment.getApplication();
        DCEImageEditorView editor = new DCEImageEditorView(activity);
        ImageData image = new ImageData();
        image.width = 200;
        image.height = 100;
        image.stride = 800;
        image.format = 10;
        image.bytes = new byte[800 * 100];
        Arrays.fill(image.bytes, (byte) 0xff);
        editor.setOriginalImage(image);
        editor.getDrawingLayer(DCEDrawingLayer.DDN_LAYER_ID).setDrawingItems(new ArrayList<>(Arrays.asList(
                new QuadDrawingItem(new Quadrilateral(new Point(20, 20), new Point(180, 20), new Point(180, 80), new Point(20, 80))))));
        return editor;
    }

    private static void frame(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
