package com.talreren.dce;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.Image;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Size;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.ImmutableImageInfo;
import androidx.camera.core.impl.TagBundle;

import com.talreren.ddn.DetectedQuadResult;
import com.talreren.ddn.DocumentNormalizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The camera page's frame path: CameraX opens the camera that Robolectric's camera service stands
 * in for, and a frame is handed to the enhancer's analyzer as CameraX hands one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraFramePathTest {

    /** An NV21 frame: Y plane, then V and U interleaved, as a camera's YUV_420_888 image. */
    static class TestImageProxy implements ImageProxy {
        final int width, height;
        final PlaneProxy[] planes;
        final ImageInfo info;
        Rect crop;

        TestImageProxy(byte[] nv21, int width, int height, int rotation) {
            this.width = width;
            this.height = height;
            crop = new Rect(0, 0, width, height);
            info = ImmutableImageInfo.create(TagBundle.emptyBundle(), 0, rotation, new Matrix(), 0);
            int ySize = width * height;
            planes = new PlaneProxy[]{plane(nv21, 0, ySize, width, 1),
                    plane(nv21, ySize + 1, nv21.length - ySize - 1, width, 2), plane(nv21, ySize, nv21.length - ySize - 1, width, 2)};
        }

        static PlaneProxy plane(byte[] data, int offset, int length, int rowStride, int pixelStride) {
            return new PlaneProxy() {
                public int getRowStride() { return rowStride; }
                public int getPixelStride() { return pixelStride; }
                public ByteBuffer getBuffer() { return ByteBuffer.wrap(data, offset, length).slice(); }
            };
        }

        public void close() {}
        public Rect getCropRect() { return crop; }
        public void setCropRect(Rect rect) { crop = rect; }
        public int getFormat() { return ImageFormat.YUV_420_888; }
        public int getHeight() { return height; }
        public int getWidth() { return width; }
        public PlaneProxy[] getPlanes() { return planes; }
        public ImageInfo getImageInfo() { return info; }
        public Image getImage() { return null; }
    }

    @Test
    public void frameReachesListenersDetectionTheLayerAndTheEditor() throws Exception {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        addBackCamera(activity);
        DCECameraView view = new DCECameraView(activity);
        activity.setContentView(view, new FrameLayout.LayoutParams(480, 640));
        CameraEnhancer camera = new CameraEnhancer(activity);
        camera.setCameraView(view);
        List<DCEFrame> frames = new ArrayList<>();
        camera.addListener((frame, timestamp) -> frames.add(frame));
        DocumentNormalizer normalizer = new DocumentNormalizer();
        normalizer.setImageSource(camera);
        BlockingQueue<DetectedQuadResult[]> results = new LinkedBlockingQueue<>();
        normalizer.setDetectResultListener((frameId, image, quads) -> { if (quads != null) results.add(quads); });
        camera.open();
        for (int i = 0; i < 200 && camera.getCameraState() != EnumCameraState.OPENED; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(EnumCameraState.OPENED, camera.getCameraState());
        normalizer.startDetecting();

        // a light page from (80, 60) to (240, 180) on a dark 320x240 frame
        int w = 320, h = 240;
        byte[] nv21 = new byte[w * h * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++)
            nv21[y * w + x] = (byte) (x >= 80 && x < 240 && y >= 60 && y < 180 ? 220 : 30);
        Field analyzer = CameraEnhancer.class.getDeclaredField("mImageAnalyzer");
        analyzer.setAccessible(true);
        Thread cameraThread = new Thread(() -> {
            try {
                ((ImageAnalysis.Analyzer) analyzer.get(camera)).analyze(new TestImageProxy(nv21, w, h, 90));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        cameraThread.start();
        cameraThread.join();
        DetectedQuadResult[] found = results.poll(10, TimeUnit.SECONDS);
        normalizer.stopDetecting();

        assertEquals(1, frames.size());
        assertEquals(w, frames.get(0).getWidth());
        assertEquals(3, frames.get(0).getPixelFormat());
        assertNotNull(found);
        Point[] corners = found[0].location.points;
        Point[] page = {new Point(80, 60), new Point(239, 60), new Point(239, 179), new Point(80, 179)};
        for (int i = 0; i < 4; i++) {
            assertEquals(page[i].x, corners[i].x, 3);
            assertEquals(page[i].y, corners[i].y, 3);
        }
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<DrawingItem> drawn = view.getDrawingLayer(DCEDrawingLayer.DDN_LAYER_ID).getDrawingItems();
        assertEquals(1, drawn.size());
        assertArrayEquals(corners, ((QuadDrawingItem) drawn.get(0)).getQuad().points);

        // capture: the editor shows the frame upright with its quad, and hands the quad back
        DCEImageEditorView editor = new DCEImageEditorView(activity);
        editor.setOriginalImage(frames.get(0));
        editor.getDrawingLayer(DCEDrawingLayer.DDN_LAYER_ID).setDrawingItems(new ArrayList<>(Arrays.asList(new QuadDrawingItem(found[0].location))));
        activity.setContentView(editor, new FrameLayout.LayoutParams(480, 640));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(h, ((ImageView) editor.findViewById(R.id.dce_image_view)).getDrawable().getIntrinsicWidth());
        long t = SystemClock.uptimeMillis();
        editor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 320, 0));
        editor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 240, 320, 0));
        assertArrayEquals(corners, ((QuadDrawingItem) editor.getSelectedDrawingItem()).getQuad().points);
        camera.close();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Robolectric's camera service with one back camera CameraX can open. */
    private static void addBackCamera(Context context) {
        shadowOf((Application) context.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = shadowOf(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadow.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 1920, 1080));
        StreamConfigurationMapBuilder sizes = StreamConfigurationMapBuilder.newBuilder();
        for (Size size : new Size[]{new Size(320, 240), new Size(640, 480), new Size(1280, 720), new Size(1920, 1080)}) {
            sizes.addOutputSize(ImageFormat.YUV_420_888, size).addOutputSize(ImageFormat.PRIVATE, size);
        }
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, sizes.build());
        shadowOf((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", characteristics);
    }
}
