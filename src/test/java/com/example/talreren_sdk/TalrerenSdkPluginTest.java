package com.example.talreren_sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleRegistry;

import com.talreren.core.ImageData;
import com.talreren.dce.DCEDrawingLayer;
import com.talreren.dce.DCEImageEditorView;
import com.talreren.dce.QuadDrawingItem;
import com.talreren.ddn.DocumentNormalizer;
import com.talreren.ddn.NormalizedImageResult;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TalrerenSdkPluginTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private com.dorrorel.manager.MainActivity host;
    private Object reply;

    @Before
    public void startHost() {
        MainActivity.Companion.setMNormalizer(null);
        host = Robolectric.buildActivity(com.dorrorel.manager.MainActivity.class).setup().get();
    }

    @After
    public void stopDetecting() {
        if (MainActivity.Companion.getMNormalizer() != null) MainActivity.Companion.getMNormalizer().stopDetecting();
    }

    private void call(String method, Map<String, Object> args) {
        reply = null;
        host.getFlutterEngine().getDartExecutor().dartSend("talreren_sdk", new MethodCall(method, args), new MethodChannel.Result() {
            public void success(Object r) { reply = r; }
            public void error(String code, String message, Object details) { reply = code; }
            public void notImplemented() { reply = "notImplemented"; }
        });
    }

    /** What a granted initialize sets up: the normalizer with the given settings. */
    private static void behindTheLicence() throws Exception {
        DocumentNormalizer normalizer = new DocumentNormalizer();
        normalizer.initRuntimeSettingsFromString("{}");
        MainActivity.Companion.setMNormalizer(normalizer);
    }

    @Test
    public void initializeIsRefusedByTheLicence() {
        call("initialize", Map.of("license", "any key", "settings", "{}"));
        shadowOf(Looper.getMainLooper()).idle();
        // the camera enhancer it opens and closes follows the host's lifecycle
        assertTrue(((LifecycleRegistry) host.getLifecycle()).getObserverCount() > 0);
        assertEquals("license", reply);
        assertNull(MainActivity.Companion.getMNormalizer());
    }

    @Test
    public void detectingBeforeAGrantedLicenceIsAnInitializationError() {
        call("detect_edge_from_path", Map.of("from", "photo.png", "save_to", "doc.jpg", "lang", "zh"));
        assertEquals("InitializationError", reply);
    }

    @Test
    public void detectFromPathEditsNormalizesRotatesAndSavesTheDocument() throws Exception {
        behindTheLicence();
        // a light page (240x160 at 80,70) with a dark mark near its top-left corner, on a dark background
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.rgb(40, 40, 40));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(235, 235, 235));
        canvas.drawRect(80, 70, 320, 230, paint);
        paint.setColor(Color.BLACK);
        canvas.drawRect(100, 90, 140, 130, paint);
        File from = tmp.newFile("photo.png"), saveTo = new File(tmp.getRoot(), "doc.jpg");
        try (FileOutputStream out = new FileOutputStream(from)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        call("detect_edge_from_path", Map.of("from", from.getPath(), "save_to", saveTo.getPath(), "lang", "zh"));
        IntentForResult toEditor = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(7, toEditor.requestCode);
        QuadEditActivity editor = Robolectric.buildActivity(QuadEditActivity.class, toEditor.intent).setup().get();
        DCEImageEditorView editorView = editor.findViewById(R.id.image_editor_view);
        assertSame(MainActivity.Companion.getMImageData(), editorView.getOriginalImage());
        Point[] corners = ((QuadDrawingItem) editorView.getDrawingLayer(DCEDrawingLayer.DDN_LAYER_ID).getDrawingItems().get(0)).getQuad().points;
        int[][] expected = {{80, 70}, {319, 70}, {319, 229}, {80, 229}};
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[i][0], corners[i].x, 3);
            assertEquals(expected[i][1], corners[i].y, 3);
        }
        Button crop = editor.findViewById(R.id.confirm_button);
        assertEquals("裁剪", crop.getText().toString());

        crop.performClick();
        IntentForResult toResult = shadowOf(editor).getNextStartedActivityForResult();
        ActivityController<ResultActivity> controller = Robolectric.buildActivity(ResultActivity.class, toResult.intent).setup();
        ResultActivity result = controller.get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) result.findViewById(R.id.iv_normalize)).getDrawable()).getBitmap();
        assertEquals(240, shown.getWidth(), 3);
        assertEquals(160, shown.getHeight(), 3);
        assertTrue(dark(shown.getPixel(40, 40)));
        assertFalse(dark(shown.getPixel(200, 40)));

        result.findViewById(R.id.rotate_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        result.findViewById(R.id.confirm_button).performClick();
        // the JPEG is written on its own thread, which then finishes the page on the UI thread
        for (int i = 0; i < 500 && !result.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(editor).receiveResult(toResult.intent, shadowOf(result).getResultCode(), null);
        shadowOf(host).receiveResult(toEditor.intent, shadowOf(editor).getResultCode(), null);
        assertEquals(true, reply);

        // turned clockwise by 90°: the mark is now near the top-right corner
        Bitmap saved = BitmapFactory.decodeFile(saveTo.getPath());
        assertEquals(shown.getHeight(), saved.getWidth());
        assertEquals(shown.getWidth(), saved.getHeight());
        assertTrue(dark(saved.getPixel(saved.getWidth() - 41, 40)));
        assertFalse(dark(saved.getPixel(40, 40)));
    }

    @Test
    public void detectFromCameraOpensTheCameraPage() throws Exception {
        behindTheLicence();
        call("detect_edge_from_camera", Map.of("save_to", new File(tmp.getRoot(), "doc.jpg").getPath(), "lang", "ug"));
        IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MainActivity.class.getName(), started.intent.getComponent().getClassName());
        ActivityController<MainActivity> page = Robolectric.buildActivity(MainActivity.class, started.intent).setup();
        assertNotNull(page.get().findViewById(R.id.camera_view));
        Button back = page.get().findViewById(R.id.btn_cancel);
        assertEquals(MainActivity.Companion.getStringsByLanguageCode("ug").getCameraPage().getBackButton(), back.getText().toString());

        // going back answers Dart with false
        back.performClick();
        page.pause();
        shadowOf(host).receiveResult(started.intent, shadowOf(page.get()).getResultCode(), null);
        assertEquals(false, reply);
    }

    @Test
    public void captureBeforeTheFirstFrameKeepsTheCameraPage() throws Exception {
        behindTheLicence();
        call("detect_edge_from_camera", Map.of("save_to", new File(tmp.getRoot(), "doc.jpg").getPath(), "lang", "zh"));
        IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        MainActivity page = Robolectric.buildActivity(MainActivity.class, started.intent).setup().get();
        shadowOf(page).clearNextStartedActivities();

        // no camera here, so no frame has arrived yet
        page.findViewById(R.id.btn_capture).performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
    }

    @Test
    public void savingIntoAMissingFolderKeepsTheResultPage() throws Exception {
        NormalizedImageResult normalized = new NormalizedImageResult();
        normalized.image = new ImageData();
        normalized.image.width = 40;
        normalized.image.height = 30;
        normalized.image.stride = 160;
        normalized.image.format = 10;
        normalized.image.bytes = new byte[160 * 30];
        QuadEditActivity.Companion.setMNormalizedImageResult(normalized);
        Intent intent = new Intent(host, ResultActivity.class).putExtra("saveTo", new File(tmp.getRoot(), "scans/doc.jpg").getPath());
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();

        // the JPEG is written on its own thread: an exception left to it would end the app
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            result.findViewById(R.id.confirm_button).performClick();
            Thread.sleep(500);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), uncaught);
        assertFalse(result.isFinishing());
    }

    private static boolean dark(int color) {
        return Color.red(color) < 100 && Color.green(color) < 100 && Color.blue(color) < 100;
    }
}
