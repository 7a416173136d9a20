package com.dorrorel.manager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dorrorel.manager.R;

/**
 * 开关：点击切换并通知监听；setOn只改变显示，不通知
 */
public class ShSwitchView extends View {

    public interface OnSwitchStateChangeListener {
        void onSwitchStateChange(boolean isOn);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean on;
    private OnSwitchStateChangeListener listener;

    public ShSwitchView(Context context) {
        this(context, null);
    }

    public ShSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            on = !on;
            invalidate();
            if (listener != null) {
                listener.onSwitchStateChange(on);
            }
        });
    }

    public void setOn(boolean on) {
        this.on = on;
        invalidate();
    }

    public boolean isOn() {
        return on;
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        rect.set(0, 0, getWidth(), h);
        paint.setColor(getResources().getColor(on ? R.color.base_color : R.color.dark_gray_color));
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(getResources().getColor(R.color.white));
        canvas.drawCircle(on ? getWidth() - h / 2 : h / 2, h / 2, h / 2 - 3, paint);
    }
}
