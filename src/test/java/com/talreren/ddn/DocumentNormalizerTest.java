package com.talreren.ddn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Point;

import com.talreren.core.ImageData;
import com.talreren.core.Quadrilateral;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The normalizer's jobs through the native library, on images drawn here: a light page on a dark table. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DocumentNormalizerTest {
    private static final int TABLE = 60, PAGE = 235, INK = 20;
    /** A 200 x 300 page turned by 10 degrees, corners top-left, top-right, bottom-right, bottom-left. */
    private static final double[][] CORNERS = corners(200, 200, 200, 300, Math.toRadians(10));

    private DocumentNormalizer normalizer;

    @Before
    public void setUp() throws DocumentNormalizerException {
        // what the plugin's initialize does once the licence is granted
        normalizer = new DocumentNormalizer();
        normalizer.initRuntimeSettingsFromString("{}");
    }

    @Test
    public void detectQuadFindsThePageCornersInOrder() throws DocumentNormalizerException {
        DetectedQuadResult[] results = normalizer.detectQuad(rgba(draw(400, 400, CORNERS, -1)));

        assertEquals(1, results.length);
        for (int i = 0; i < 4; i++) {
            Point p = results[0].location.points[i];
            assertTrue("corner " + i + ": " + p, Math.hypot(p.x - CORNERS[i][0], p.y - CORNERS[i][1]) <= 3);
        }
    }

    @Test
    public void detectQuadWithoutAPageReturnsNull() throws DocumentNormalizerException {
        // a light disc is no page
        assertNull(normalizer.detectQuad(rgba(draw(400, 400, null, 120))));
    }

    @Test
    public void normalizeGivesTheUprightPageOfItsSize() throws DocumentNormalizerException {
        ImageData image = rgba(draw(400, 400, CORNERS, -1));
        Quadrilateral quad = new Quadrilateral();
        for (int i = 0; i < 4; i++) {
            quad.points[i] = new Point((int) Math.round(CORNERS[i][0]), (int) Math.round(CORNERS[i][1]));
        }

        ImageData page = normalizer.normalize(image, quad).image;

        assertEquals(10, page.format);
        assertEquals(200, page.width, 3);
        assertEquals(300, page.height, 3);
        assertEquals(page.width * 4, page.stride);
        // the ink block sits near the page's top left only
        assertEquals(INK, red(page, 0.25, 0.17), 30);
        assertEquals(PAGE, red(page, 0.75, 0.17), 30);
        assertEquals(PAGE, red(page, 0.25, 0.83), 30);
    }

    @Test
    public void detectLoopReportsImagesOfItsSourceUntilStopped() throws Exception {
        ImageData frame = nv21(draw(400, 400, CORNERS, -1));
        BlockingQueue<DetectedQuadResult[]> reports = new LinkedBlockingQueue<>();
        normalizer.setImageSource(() -> frame);
        normalizer.setDetectResultListener((frameId, image, results) -> {
            assertEquals(0, frameId);
            reports.add(results);
        });

        normalizer.startDetecting();
        for (int i = 0; i < 3; i++) {
            DetectedQuadResult[] results = reports.poll(5, TimeUnit.SECONDS);
            assertNotNull("report " + i, results);
            assertEquals(CORNERS[2][0], results[0].location.points[2].x, 3);
        }
        normalizer.stopDetecting();
        Thread.sleep(300);
        reports.clear();
        Thread.sleep(300);
        assertTrue(reports.isEmpty());
    }

    @Test
    public void detectLoopEndsOnStopAfterQuickPausesAndResumes() throws Exception {
        ImageData frame = nv21(draw(400, 400, CORNERS, -1));
        BlockingQueue<DetectedQuadResult[]> reports = new LinkedBlockingQueue<>();
        CountDownLatch busy = new CountDownLatch(1), go = new CountDownLatch(1);
        normalizer.setImageSource(() -> {
            busy.countDown();
            try {
                go.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return frame;
        });
        normalizer.setDetectResultListener((frameId, image, results) -> reports.add(results));

        normalizer.startDetecting();
        assertTrue(busy.await(5, TimeUnit.SECONDS));
        // paused and resumed twice while the loop still works on a frame
        normalizer.stopDetecting();
        normalizer.startDetecting();
        normalizer.stopDetecting();
        normalizer.startDetecting();
        go.countDown();
        assertNotNull(reports.poll(5, TimeUnit.SECONDS));
        normalizer.stopDetecting();
        Thread.sleep(300);
        reports.clear();
        Thread.sleep(300);
        assertTrue(reports.isEmpty());
    }

    private static double[][] corners(double cx, double cy, double width, double height, double angle) {
        double[][] corners = new double[4][];
        double[][] offsets = {{-1, -1}, {1, -1}, {1, 1}, {-1, 1}};
        for (int i = 0; i < 4; i++) {
            double x = offsets[i][0] * width / 2, y = offsets[i][1] * height / 2;
            corners[i] = new double[]{cx + x * Math.cos(angle) - y * Math.sin(angle), cy + x * Math.sin(angle) + y * Math.cos(angle)};
        }
        return corners;
    }

    /**
     * Grey levels of a table with either the page at the given corners (with an ink block near its
     * top left) or a light disc of the given radius.
     */
    private static int[] draw(int width, int height, double[][] page, int discRadius) {
        int[] grey = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int value = TABLE;
                if (page == null) {
                    value = Math.hypot(x - width / 2.0, y - height / 2.0) <= discRadius ? PAGE : TABLE;
                } else {
                    // position on the page, 0..1 along its top and left edges
                    double ux = page[1][0] - page[0][0], uy = page[1][1] - page[0][1];
                    double vx = page[3][0] - page[0][0], vy = page[3][1] - page[0][1];
                    double u = ((x - page[0][0]) * ux + (y - page[0][1]) * uy) / (ux * ux + uy * uy);
                    double v = ((x - page[0][0]) * vx + (y - page[0][1]) * vy) / (vx * vx + vy * vy);
                    if (u >= 0 && u <= 1 && v >= 0 && v <= 1) {
                        value = u > 0.1 && u < 0.4 && v > 0.1 && v < 0.25 ? INK : PAGE;
                    }
                }
                grey[y * width + x] = value;
            }
        }
        return grey;
    }

    private static ImageData rgba(int[] grey) {
        byte[] bytes = new byte[grey.length * 4];
        for (int i = 0; i < grey.length; i++) {
            bytes[4 * i] = bytes[4 * i + 1] = bytes[4 * i + 2] = (byte) grey[i];
            bytes[4 * i + 3] = (byte) 255;
        }
        int side = (int) Math.sqrt(grey.length);
        return image(bytes, side, side * 4, 10);
    }

    /** NV21 as the camera gives it: the Y plane, then neutral interleaved chroma. */
    private static ImageData nv21(int[] grey) {
        byte[] bytes = new byte[grey.length * 3 / 2];
        java.util.Arrays.fill(bytes, (byte) 128);
        for (int i = 0; i < grey.length; i++) {
            bytes[i] = (byte) grey[i];
        }
        int side = (int) Math.sqrt(grey.length);
        return image(bytes, side, side, 3);
    }

    private static ImageData image(byte[] bytes, int side, int stride, int format) {
        ImageData image = new ImageData();
        image.bytes = bytes;
        image.width = side;
        image.height = side;
        image.stride = stride;
        image.format = format;
        return image;
    }

    private static int red(ImageData image, double x, double y) {
        return image.bytes[(int) (y * image.height) * image.stride + (int) (x * image.width) * 4] & 0xFF;
    }
}
