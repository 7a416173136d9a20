/*
 * A settings-style row inflated from my_list_item with a title, a leading icon, a trailing back
 * icon, a divider line, a subtitle, a circle marker, a switch (a CheckBox) and a red badge. Every
 * constructor runs initView, which looks up the parts, caches two colors and installs the switch
 * listener. Each show method sets the title and decides which parts are visible; showLine,
 * showCircle and setCheckUnclick change single parts afterwards. Switch changes reach the
 * OnClickItemListener as clickItem(1) when checked and clickItem(2) when unchecked, the same codes
 * showSwitchView takes as selectState.
 */
package com.dorrorel.manager.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrorel.manager.R;
import com.dorrorel.manager.interfaces.OnClickItemListener;
import com.dorrorel.manager.utils.L;

public class MyListView extends LinearLayout {

    private CheckBox checkState;
    private Context context;
    private TextView tvTitle;
    private ICONResizeTextView iconHead;
    private View line;
    private TextView tvHotLine;
    private OnClickItemListener listener;
    private TextView icon_back;
    private TextView tvCircle;
    private LinearLayout llChoose;
    private int baseTextColor;
    private EditTextHint edit;
    private int grayColor;
    private TextView tvRedBadge;

    public MyListView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the row's children to this view, so the lookups below
        // find them.
        View view = LayoutInflater.from(context).inflate(R.layout.my_list_item, this);

        //显示
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvHotLine = (TextView) view.findViewById(R.id.tv_hot_line);
        iconHead = (ICONResizeTextView) view.findViewById(R.id.icon_head);
        // Declared as a TextView but cast to ICONResizeTextView, so the layout must use that class
        // for icon_back.
        icon_back = (ICONResizeTextView) view.findViewById(R.id.icon_back);
        tvCircle = (TextView) view.findViewById(R.id.tv_circle);
        tvRedBadge = (TextView) view.findViewById(R.id.text_comment_count);
        checkState = (CheckBox) view.findViewById(R.id.switch_over);
        line = view.findViewById(R.id.line);
        baseTextColor = context.getResources().getColor(R.color.base_text_color);
        grayColor = context.getResources().getColor(R.color.dark_gray_color);
        // Set once here; ICONResizeTextView may change the color on touch when its is_check is on.
        iconHead.setTextColor(baseTextColor);

        checkState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                L.xirin(checkState.isChecked() + "checkstate=====" + isChecked);
                if (listener != null) {
                    // Fires for any change of checked state, including ones made by setChecked in
                    // showSwitchView.
                    listener.clickItem(isChecked ? 1 : 2);
                }
            }
        });
    }


    public MyListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }


    public MyListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * 普通的
     */
    public void showNormalView(String title, @StringRes int icon) {
        tvTitle.setText(title);
        // Only the parts named here change; tvHotLine and tvCircle keep whatever an earlier call
        // left.
        checkState.setVisibility(GONE);


        iconHead.setText(icon);

        icon_back.setVisibility(VISIBLE);
        line.setVisibility(VISIBLE);
    }

    /**
     * 显示附带着最新消息的view
     */
    public void showSubTitleView(String title, @StringRes int icon, String value) {
        tvTitle.setText(title);
        checkState.setVisibility(GONE);
        iconHead.setText(icon);
        icon_back.setVisibility(GONE);
        line.setVisibility(VISIBLE);
        // Shows the subtitle text in place of the trailing back icon, which is hidden above.
        tvHotLine.setVisibility(VISIBLE);
        tvHotLine.setText(value);
    }

    /**
     * 显示拥有switch的view
     *
     * @param selectState （1选中，2未选中）
     */
    public void showSwitchView(String title, @StringRes int icon, int selectState) {
        tvTitle.setText(title);
        iconHead.setText(icon);
        checkState.setVisibility(VISIBLE);

        // Any value other than 1, such as 0 or 2, leaves the switch unchecked.
        if (selectState == 1) {
            // setChecked fires the change listener when the state actually differs, so a listener
            // set before this call receives clickItem.
            checkState.setChecked(true);
        } else {
            checkState.setChecked(false);
        }


        icon_back.setVisibility(GONE);
        tvCircle.setVisibility(GONE);

        line.setVisibility(VISIBLE);
    }


    public void showLine(boolean isShow) {
        if (isShow) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(GONE);
        }
    }

    public void showCircle(boolean isShow) {
        if (isShow) {
            tvCircle.setVisibility(View.VISIBLE);
        } else {
            tvCircle.setVisibility(GONE);
        }
    }

    public void setCheckChangeLis(OnClickItemListener listener) {
        this.listener = listener;
    }

    //是否可点击(只针对switch(checkbox))
    public void setCheckUnclick(boolean isClick) {
        // true enables the switch and false disables it; this only stops user toggling, and
        // setChecked from code still works.
        checkState.setEnabled(isClick);
    }

    /**
     * 显示最新动态没有图标
     */
    public void showSubTitleViewNotFont(String title, String value) {
        tvTitle.setText(title);
        checkState.setVisibility(GONE);
        // iconHead is hidden with GONE, so the title shifts into its space.
        iconHead.setVisibility(GONE);
        icon_back.setVisibility(GONE);
        line.setVisibility(VISIBLE);
        tvHotLine.setVisibility(VISIBLE);
        tvHotLine.setText(value);
    }

    /**
     * The badge is looked up in initView but never changed by this class; callers set its text and
     * visibility through this getter.
     */
    public TextView getTvRedBadge() {
        return tvRedBadge;
    }

    public void setTvRedBadge(TextView tvRedBadge) {
        this.tvRedBadge = tvRedBadge;
    }
}
