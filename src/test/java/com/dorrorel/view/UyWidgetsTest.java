package com.dorrorel.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.dorrorel.manager.view.ICONResizeTextView;
import com.dorrorel.tools.FontLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UyWidgetsTest {
    private final Application context = RuntimeEnvironment.getApplication();

    /** Keeps what a widget draws: each text run with its place, and the caret line. */
    public static class Recorder extends Canvas {
        public final List<String> texts = new ArrayList<>();
        public final List<float[]> places = new ArrayList<>();
        public float caretX = -1;

        public Recorder() {
            super(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            places.add(new float[] {x, y, x + paint.measureText(text)});
        }

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
            caretX = startX;
        }

        public long lines() {
            return places.stream().mapToDouble(p -> p[1]).distinct().count();
        }
    }

    public static Recorder layOut(View view, int width) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Recorder canvas = new Recorder();
        view.draw(canvas);
        return canvas;
    }

    /** A paint like the one UySyllabelTextView draws with. */
    private Paint paint(UySyllabelTextView view) {
        Paint paint = new Paint();
        paint.setTypeface(FontLoader.load(context, view.getPaintFontName()));
        paint.setTextSize(view.getTextSize());
        return paint;
    }

    @Test
    public void textViewAndButtonShowTheJoinedFormsRightToLeft() {
        for (TextView view : new TextView[] {new UyTextView(context), new UyButton(context)}) {
            view.setText("سالام\nبىر");
            layOut(view, 300);
            String shown = view.getLayout().getText().toString();
            assertTrue(shown, shown.startsWith("\u202B") && shown.contains("\uFEB3\uFE8E\uFEFB\uFEE1\n\u202B"));
            assertTrue(shown.endsWith("\uFE91\uFBE9\uFEAE"));
            assertEquals("سالام\nبىر", view.getText().toString().replace("\u202B", ""));
        }
    }

    @Test
    public void textViewAndButtonTakeNullTextAsEmpty() {
        for (TextView view : new TextView[] {new UyTextView(context), new UyButton(context)}) {
            view.setText("بىر");
            view.setText(null);
            assertEquals("", view.getText().toString());
        }
    }

    @Test
    public void syllabelTextViewBreaksWordsBetweenSyllables() {
        UySyllabelTextView view = new UySyllabelTextView(context);
        view.setText("ئوقۇغۇچىلار");
        Paint paint = paint(view);
        String first = "\uFE8B\uFEEE\uFED7\uFBD8\uFECF\uFBD8-";
        // a width with room for "o-qu-ghu-" but not for one more syllable
        Recorder canvas = layOut(view, (int) paint.measureText(first) + 2);

        assertEquals(List.of(first, "\uFB7C\uFBE9\uFEFC\uFEAD"), canvas.texts);
        assertEquals(2, (view.getMeasuredHeight() - (int) paint.getFontMetrics().descent)
                / (int) Math.ceil(paint.getFontSpacing()));
        assertEquals(2, canvas.lines());
        for (float[] place : canvas.places) {
            assertTrue(place[0] >= 0 && place[2] <= view.getWidth());
        }
    }

    @Test
    public void syllabelTextViewStopsAtMaxLines() {
        UySyllabelTextView view = new UySyllabelTextView(context, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.maxLines, "2").build());
        view.setText("بىر ئىككى ئۈچ تۆت بەش ئالتە يەتتە سەككىز توققۇز ئون");
        Recorder canvas = layOut(view, 90);

        assertEquals(2, canvas.lines());
        assertTrue(canvas.texts.get(canvas.texts.size() - 1).endsWith("\u2026"));
        Paint paint = paint(view);
        assertEquals(2 * (int) Math.ceil(paint.getFontSpacing()) + (int) paint.getFontMetrics().descent,
                view.getMeasuredHeight());
    }

    @Test
    public void iconIsCentredInItsOwnBoxOnAWindowSizedCanvas() {
        ICONResizeTextView icon = new ICONResizeTextView(context);
        icon.setText("A");
        icon.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        icon.layout(0, 0, 40, 40);
        Recorder canvas = new Recorder();
        icon.draw(canvas);
        float[] place = canvas.places.get(canvas.places.size() - 1);
        assertEquals(20, place[0], 0.01);
        assertTrue(place[1] > 0 && place[1] < 40);
    }

    @Test
    public void editTextKeepsToItsMaxLinesAndDrawsThemInItsHeight() {
        UyEditText edit = new UyEditText(context, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.maxLines, "3").build());
        layOut(edit, 300);
        edit.OnTextAdd("ب");
        layOut(edit, 300);
        for (int i = 0; i < 3; i++) {
            edit.OnInsertEnter();
        }
        assertEquals("ب\n\u202B\n\u202B", edit.getText());

        Recorder canvas = layOut(edit, 300);
        assertEquals(3, canvas.lines());
        Paint paint = new Paint();
        paint.setTypeface(FontLoader.load(context, edit.getPaintFontName()));
        paint.setTextSize(edit.getTextSize());
        float lastBaseline = canvas.places.get(canvas.places.size() - 1)[1];
        assertTrue(lastBaseline + paint.getFontMetrics().descent <= edit.getMeasuredHeight());
    }
}
