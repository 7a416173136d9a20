/*
 * Extends the keyboard view with a three-state cycle of normal, shifted and alt. The state lives
 * in static flags that all instances share. The base view's shifted flag is true whenever shifted
 * or alt is set, so both states show the same shifted key layout. Long-pressing code 10 is sent to
 * the listener as -100. Screen size taken in the constructors feeds calcMinSlide.
 */
package com.dorrorel.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

 public class UyghurKeyboardView extends KeyboardView {

    static boolean shifted = false;
    private static boolean alt = false;
     /**
      * Static, so the most recently constructed view sets the size for every instance.
      */
     private static int screenWidth;
    private static int screenHeight;

     public UyghurKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPreviewEnabled(false);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
    }

    public UyghurKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setPreviewEnabled(false);



        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
    }

    public float downX;
    public float downY;
    public static float minSlide;
    private static int lastKey;

    public void calcMinSlide() {
        // Takes 7% of the shorter screen side using integer arithmetic. For example, 1080x1920
        // gives 1080*7/100 = 75, stored as 75.0. The result is 0 if no constructor has run yet.
        minSlide = (Math.min(screenWidth, screenHeight) * 7 )/100;
    }


    @Override
    protected boolean onLongPress(Keyboard.Key popupKey) {
        // Long-pressing code 10 sends -100 to the listener instead of 10. -2
        // (Keyboard.KEYCODE_MODE_CHANGE) is consumed with no popup.
        if (popupKey.codes[0] == 10) {
            lastKey=-1;
            getOnKeyboardActionListener().onKey(-100, null);
            Log.e("key-option",""+-100+"----"+ lastKey);
            return true;
        }else if (-2 == popupKey.codes[0]) {
            Log.e("key",""+popupKey.codes[0]+"---"+lastKey);
            return true;
        }
        return super.onLongPress(popupKey);

    }


    /**
     * Steps the cycle one place: normal goes to alt, alt goes to shifted, and shifted goes to
     * normal. Setting shifted to true clears alt inside setShifted.
     */
    public void rotateAltShift() {
        if (alt)
        {

            setShifted(true);
            return;
        }

        if (shifted)
        {
            setShifted(false);
            return;
        }
        setAlt(true);
    }


    public void setAlt(boolean alt) {
        UyghurKeyboardView.alt = alt;
        if (alt)
            shifted = false;
        // Setting the opposite value first makes the second call always change the keyboard's
        // state. The keys are then redrawn even when moving between alt and shifted, which both
        // map to true.
        super.setShifted(!(shifted || alt));
        super.setShifted(shifted || alt);
    }



    /**
     * From alt, the first call clears alt and the second clears shifted, which leaves both flags
     * false.
     */
    public void setNormal() {
        if (alt)
        {
            setShifted(true);
            setShifted(false);
            return;
        }
        if (shifted)
        {
            setShifted(false);
        }
    }

    @Override
    public boolean setShifted(boolean shifted) {
        // Setting shifted clears alt. Clearing shifted leaves alt unchanged, so the view still
        // reports shifted while alt is on.
        UyghurKeyboardView.shifted = shifted;
        if (shifted)   alt = false;
        super.setShifted(!(shifted || alt));
        return super.setShifted(shifted || alt);
    }


}
