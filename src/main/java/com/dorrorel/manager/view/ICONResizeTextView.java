/*
 * Shows its text as an icon glyph that it draws itself, scaled to fit the view, and can swap text
 * and color while pressed. Every constructor sets the typeface from GlobalVariables first and then
 * calls init, which copies the view's paint into iconPaint, reads the ICONTextView styled
 * attributes and installs a touch listener. When is_check is true, a DOWN switches to down_text
 * and down_color, and an UP or CANCEL switches to up_text and up_color. The listener also tells
 * IConTouchLis about each down and up, and IICONClick about an up released inside the view. onDraw
 * skips the TextView drawing, sizes iconPaint with refitText and draws the text centered in both
 * directions in the current text color.
 */
package com.dorrorel.manager.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorrorel.manager.R;
import com.dorrorel.manager.interfaces.IConTouchLis;
import com.dorrorel.manager.interfaces.IICONClick;
import com.dorrorel.manager.utils.GlobalVariables;

public class ICONResizeTextView extends AppCompatTextView {

    /**
     * Pixel sizes; the max is used when the max_text_size attribute is absent and is the upper
     * bound of the fitting loop in refitText.
     */
    private static int DEFAULT_MAX_TEXT_SIZE = 50;
    private static int DEFAULT_MIN_TEXT_SIZE = 8;

    private float minTextSize = DEFAULT_MIN_TEXT_SIZE;
    private float maxTextSize = DEFAULT_MAX_TEXT_SIZE;

    private IICONClick iIconClick;
    private IConTouchLis iConTouchLis;

    /**
     * A separate paint used only by onDraw. It is copied once in init, so the typeface it holds is
     * the one set before init; its text size is recomputed on every draw.
     */
    private Paint iconPaint;

    //自定义属性
    private int down_color;
    private int up_color;

    private String down_text;
    private String up_text;

    private boolean is_check;


    public ICONResizeTextView(Context context) {
        super(context);
        // Must come before init, because init copies the paint, and the icon typeface with it.
        setTypeFace(context);
        init(context, null);
    }

    public ICONResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeFace(context);
        init(context, attrs);
    }

    public ICONResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeFace(context);
        init(context, attrs);
    }

    private void setTypeFace(Context context) {
        Typeface typeface = GlobalVariables.getIconTypeface(context);
        setTypeface(typeface);
    }

    /**
     * Overrides the max size read from attributes; it takes effect on the next draw.
     */
    public void setMaxSize(float maxSize) {
        maxTextSize = maxSize;
    }


    private void init(Context context, AttributeSet attrs) {
        iconPaint = new Paint();
        iconPaint.set(getPaint());

        // onDraw measures with the full width and height, so padding would not be honoured anyway.
        setPadding(0, 0, 0, 0);
        minTextSize = DEFAULT_MIN_TEXT_SIZE;

        // Each attribute is read at its R.styleable.ICONTextView_* index in the ICONTextView array.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ICONTextView);
        //获取文字
        down_text = typedArray.getString(R.styleable.ICONTextView_down_text);
        up_text = typedArray.getString(R.styleable.ICONTextView_up_text);
        //获取尺寸（对应文本的最大尺寸）
        maxTextSize = typedArray.getDimensionPixelSize(R.styleable.ICONTextView_max_text_size, DEFAULT_MAX_TEXT_SIZE);

        // Both colors default to base_text_color when the attributes are missing.
        down_color = typedArray.getColor(R.styleable.ICONTextView_down_color, context.getResources().getColor(R.color.base_text_color));
        up_color = typedArray.getColor(R.styleable.ICONTextView_up_color, context.getResources().getColor(R.color.base_text_color));
        // false by default, so touches leave text and color alone unless the attribute or
        // setIs_check turns it on.
        is_check = typedArray.getBoolean(R.styleable.ICONTextView_is_check, false);
        typedArray.recycle();
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Only DOWN, UP and CANCEL are handled. CANCEL restores the up state. Any other
                // action changes nothing.
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        if (is_check) {
                            // A null or empty down_text keeps the current text, but the down color
                            // is still applied.
                            if (!TextUtils.isEmpty(down_text)) {
                                setText(down_text);
                            }
                            setTextColor(down_color);
                        }

                        if (iConTouchLis != null) {
                            iConTouchLis.onDownClk();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (is_check) {
                            if (!TextUtils.isEmpty(up_text)) {
                                setText(up_text);
                            }
                            setTextColor(up_color);
                        }

                        // This fires only on an UP released inside the view.
                        if (iIconClick != null && event.getX() >= 0 && event.getX() < v.getWidth()
                                && event.getY() >= 0 && event.getY() < v.getHeight()) {
                            iIconClick.ClickIconText();
                        }

                        if (iConTouchLis != null) {
                            // Called on every UP, even one released outside the view, unlike
                            // ClickIconText above.
                            iConTouchLis.onUpClk();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        if (is_check) {
                            if (!TextUtils.isEmpty(up_text)) {
                                setText(up_text);
                            }
                            setTextColor(up_color);
                        }
                        break;
                }
                // Returning false leaves the event to the view's own touch handling, so normal
                // click handling still runs.
                return false;
            }
        });
    }

    public void setOnClickIconText(IICONClick iIconClick) {
        this.iIconClick = iIconClick;
    }

    public void setOnTouchClk(IConTouchLis iConTouchLis) {
        this.iConTouchLis = iConTouchLis;
    }

    public void setDownTextColor(int down_color) {
        this.down_color = down_color;
    }

    public void setUpTextColor(int up_color) {
        this.up_color = up_color;
    }

    public void setDown_text(String down_text) {
        this.down_text = down_text;
    }

    public void setUp_text(String up_text) {
        this.up_text = up_text;
    }

    /**
     * Takes effect on the next touch; current text and color are not reset here.
     */
    public void setIs_check(boolean is_check) {
        this.is_check = is_check;
    }


    /**
     * Grows the icon paint's text size until its line height fits the smaller side of the box.
     */

    private void refitText(String text, int textWidth, int textHeight) {
        // The smaller side sets the target. With a 99 by 59 box, the target is 59 and the size
        // rises from 8 one pixel at a time until the line height, descent minus ascent, reaches 59
        // or the size reaches the max. With the default max of 50, the loop stops at 50 if the
        // line is still shorter than 59. If the target is 0 or less, iconPaint keeps the size from
        // the last draw.
        int targetWidth = Math.min(textWidth, textHeight);

        if (targetWidth > 0) {
            float high = this.maxTextSize;
            float low = this.minTextSize;
            float testSize = low;

            iconPaint.setTextSize(testSize);

            //只适合宽高
            while (testSize < high && Math.abs(iconPaint.descent() - iconPaint.ascent()) < targetWidth) {
                testSize++;
                iconPaint.setTextSize(testSize);
            }
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = getText().toString();
        // Width and height minus one are used as the box to fit.
        refitText(getText().toString(), getWidth() - 1, getHeight() - 1);

        // Using the current text color lets the down and up colors from the touch listener show on
        // the next redraw.
        iconPaint.setColor(getCurrentTextColor());

        iconPaint.setTextAlign(Paint.Align.CENTER);


        float realWidth = getWidth();
        float realHeight = getHeight();

        //要其相对于中心线
        float y = (float) ((realHeight - Math.abs(iconPaint.getFontMetrics().ascent - iconPaint.getFontMetrics().descent)) / 2.0 - iconPaint.getFontMetrics().ascent);
        canvas.drawText(getText().toString(), (float) (realWidth / 2.0), y, iconPaint);
    }

}
