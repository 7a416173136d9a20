package com.dorrorel.manager.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择：offset行空白在上下，中间一行为选中项；停止滚动后对齐到最近的一项并通知监听
 */
public class MyWheelView extends ScrollView {

    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    private LinearLayout views;
    private List<String> items = new ArrayList<>();
    private int offset = 1;
    private int selectedIndex;
    private int itemHeight;
    private OnWheelViewListener listener;

    public MyWheelView(Context context) {
        this(context, null);
    }

    public MyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * @param padding 每一项上下的留白（dp）
     */
    public void setItems(List<String> list, int padding) {
        items = new ArrayList<>(list);
        views.removeAllViews();
        int pad = (int) (padding * getResources().getDisplayMetrics().density);
        for (int i = 0; i < offset; i++) {
            views.addView(createView("", pad));
        }
        for (String item : items) {
            views.addView(createView(item, pad));
        }
        for (int i = 0; i < offset; i++) {
            views.addView(createView("", pad));
        }
        TextView first = (TextView) views.getChildAt(0);
        first.measure(0, 0);
        itemHeight = first.getMeasuredHeight();
        fitHeight();
        refreshColors();
    }

    private TextView createView(String text, int pad) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(18);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, pad, 0, pad);
        return tv;
    }

    private void fitHeight() {
        if (getLayoutParams() != null) {
            getLayoutParams().height = itemHeight * (offset * 2 + 1);
            setLayoutParams(getLayoutParams());
        }
    }

    private void refreshColors() {
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(i == selectedIndex + offset ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
        }
    }

    public void setSeletion(final int position) {
        selectedIndex = Math.max(0, Math.min(position, items.size() - 1));
        refreshColors();
        post(() -> smoothScrollTo(0, selectedIndex * itemHeight));
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (itemHeight > 0) {
            int index = Math.max(0, Math.min(Math.round((float) t / itemHeight), items.size() - 1));
            if (index != selectedIndex) {
                selectedIndex = index;
                refreshColors();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP && itemHeight > 0) {
            // 松手后对齐到选中项
            postDelayed(() -> {
                smoothScrollTo(0, selectedIndex * itemHeight);
                if (listener != null && !items.isEmpty()) {
                    listener.onSelected(selectedIndex, items.get(selectedIndex));
                }
            }, 200);
        }
        return handled;
    }
}
