package com.dorrorel.keyboard;

import static com.dorrorel.view.UyWidgetsTest.layOut;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrorel.view.UyEditText;
import com.dorrorel.view.UyWidgetsTest.Recorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardUtilTest {
    private UyghurKeyboardView keyboard;

    /** Touches the key with this code on the keyboard view, holding it for holdMs. */
    private void press(int code, long holdMs) {
        for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                float x = key.x + key.width / 2f;
                float y = key.y + key.height / 2f;
                long now = SystemClock.uptimeMillis();
                keyboard.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                ShadowLooper.idleMainLooper(holdMs, java.util.concurrent.TimeUnit.MILLISECONDS);
                keyboard.onTouchEvent(MotionEvent.obtain(now, now + holdMs, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        throw new AssertionError("no key " + code);
    }

    private void type(String text) {
        for (char c : text.toCharArray()) {
            press(c, 50);
        }
    }

    @Test
    public void editTextTakesTheKeyboardsLettersEnterAndDelete() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        UyEditText edit = new UyEditText(activity);
        keyboard = new UyghurKeyboardView(activity, null);
        edit.setKeyboardUtil(new KeyboardUtil(keyboard, edit));
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.addView(edit);
        screen.addView(keyboard);
        activity.setContentView(screen);
        ShadowLooper.idleMainLooper();
        layOut(edit, 300);
        type("سالام");
        Recorder canvas = layOut(edit, 300);
        assertEquals("سالام", edit.getText());
        assertEquals("\u202B\uFEB3\uFE8E\uFEFB\uFEE1", canvas.texts.get(0));
        // the caret after the last letter stands at the left end of the right-to-left text
        assertEquals(canvas.places.get(0)[0], canvas.caretX, 0.5f);

        press(Keyboard.KEYCODE_DELETE, 50);
        press(Keyboard.KEYCODE_DELETE, 50);
        press(10, 50);
        assertEquals("سا\n\u202B", edit.getText());

        // a long press on Enter only hides the keyboard
        press(10, 2000);
        assertEquals(View.GONE, keyboard.getVisibility());
        assertEquals("سا\n\u202B", edit.getText());

        // a touch on the text shows it and moves the caret: the right end is before the first letter
        layOut(edit, 300);
        edit.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 299, 1, 0));
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        press(-2, 50);
        type("7");
        assertEquals("7سا\n\u202B", edit.getText());
    }
}
