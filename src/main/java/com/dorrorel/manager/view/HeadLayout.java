/*
 * Builds a title bar by inflating head_layout into this LinearLayout, with a title, a tappable
 * left area and a right area that shows either an icon or a text button. Every constructor runs
 * initLayout, which looks up the child views and points clicks on both side areas at onClick.
 * Callers pick a layout through one of the setTitle or setOnlyTitle methods; each sets the title,
 * chooses which side areas show and calls showNormalHead, which sets the normal bar height for the
 * title-only and left-icon variants and the big height for the right-icon and right-button
 * variants. Clicks reach the listener given to setHeadClkListener, and none are passed on before
 * one is set.
 */
package com.dorrorel.manager.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrorel.manager.R;
import com.dorrorel.manager.interfaces.HeadLayoutClkInterfaces;
import com.dorrorel.manager.utils.L;

public class HeadLayout extends LinearLayout implements View.OnClickListener {

    TextView tvHeadTitle;

    LinearLayout llHeadLeft;
    TextView tvHeadRight;
    private LinearLayout llHeadRight;
    /**
     * Kept for resource lookups in setTitleWithLeft and showNormalHead.
     */
    private Context context;
    private RelativeLayout rlHead;
    /**
     * Null until setHeadClkListener is called; onClick checks it before each call.
     */
    private HeadLayoutClkInterfaces listener;
    private ICONResizeTextView iconLeft;
    private ICONResizeTextView iconRight;

    public HeadLayout(Context context) {
        super(context);
        this.context = context;
        initLayout();
    }

    /**
     * Passing this as the root attaches the inflated children to this view. The view fields stay
     * null until this runs, so every constructor must call it before any setter is used.
     */
    private void initLayout() {
        View view = LayoutInflater.from(context).inflate(R.layout.head_layout, this);
        llHeadLeft = (LinearLayout) view.findViewById(R.id.ll_head_left);
        tvHeadTitle = (TextView) view.findViewById(R.id.tv_title);
        llHeadRight = (LinearLayout) view.findViewById(R.id.ll_head_right);
        tvHeadRight = (TextView) view.findViewById(R.id.tv_head_right);
        iconLeft = (ICONResizeTextView) view.findViewById(R.id.icon_left);
        iconRight = (ICONResizeTextView) view.findViewById(R.id.icon_right);
        rlHead = (RelativeLayout) view.findViewById(R.id.rl_head);
        // Clicks are registered on the two container layouts, so onClick switches on the container
        // ids, not on the icon ids.
        llHeadRight.setOnClickListener(this);
        llHeadLeft.setOnClickListener(this);


    }


    public HeadLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout();
    }


    public HeadLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initLayout();
    }


    @Override
    public void onClick(View v) {
        // Any other view id falls through and nothing is forwarded.
        switch (v.getId()) {
            case R.id.ll_head_left:
                if (listener != null) {
                    listener.leftClkListener();
                }
                break;
            case R.id.ll_head_right:
                if (listener != null) {
                    listener.RightConfirmClkListener();
                }
                break;
        }
    }

    //注册点击监听
    public void setHeadClkListener(HeadLayoutClkInterfaces interfaces) {
        this.listener = interfaces;
    }


    /**
     * 仅有标题
     */
    public void setOnlyTitle(String title) {
        tvHeadTitle.setText(title);
        // GONE removes both side areas from the layout, so they take no space.
        llHeadLeft.setVisibility(View.GONE);
        llHeadRight.setVisibility(View.GONE);
        showNormalHead(true);
    }

    /**
     * 左侧有图标
     */
    public void setTitleWithLeft(String title, @StringRes int iconRes) {
        tvHeadTitle.setText(title);
        llHeadLeft.setVisibility(View.VISIBLE);
        // iconRes is a string resource; ICONResizeTextView draws that text itself.
        iconLeft.setText(iconRes);
        // INVISIBLE hides the right area but keeps its space in the layout, unlike GONE.
        llHeadRight.setVisibility(View.INVISIBLE);

        //关闭
        if (iconRes == R.string.close_font) {
            iconLeft.setTextColor(context.getResources().getColor(R.color.base_text_color));
        } else {
            iconLeft.setTextColor(context.getResources().getColor(R.color.base_text_color));
        }
        showNormalHead(true);
    }

    /**
     * 显示普通或大标题头布局
     */
    private void showNormalHead(boolean isNormal) {
        // The cast needs rlHead's parent in head_layout to be a LinearLayout; any other parent
        // type throws ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LayoutParams) rlHead.getLayoutParams();

        L.xirin("headheight" + layoutParams.height
        );
        // true picks head_height and false picks head_big_height, both read already converted to
        // pixels.
        if (isNormal) {
            int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.head_height);
            layoutParams.height = dimensionPixelSize;
        } else {
            int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.head_big_height);
            layoutParams.height = dimensionPixelSize;

        }
        // Setting the params again makes the new height take part in the next layout pass.
        rlHead.setLayoutParams(layoutParams);
    }

    /**
     * 右侧有图标
     */
    public void setTitleRightIcon(String title, @StringRes int iconRes, boolean isLeftVisibale) {
        tvHeadTitle.setText(title);
        // false uses GONE, so the hidden left area takes no space.
        if (isLeftVisibale) {
            llHeadLeft.setVisibility(View.VISIBLE);
        } else {
            llHeadLeft.setVisibility(View.GONE);
        }
        llHeadRight.setVisibility(View.VISIBLE);
        // Both children of the right area get a visibility set, so switching from the text-button
        // variant leaves only the icon showing.
        tvHeadRight.setVisibility(GONE);
        iconRight.setVisibility(VISIBLE);
        iconRight.setText(iconRes);
        showNormalHead(false);
    }

    /**
     * 右侧有文字
     */
    public void setTitleRightBtn(String title) {
        // The left area is always shown in this variant, and the right area shows the text while
        // the icon is hidden.
        tvHeadTitle.setText(title);
        tvHeadRight.setVisibility(View.VISIBLE);
        llHeadRight.setVisibility(View.VISIBLE);

        iconRight.setVisibility(View.GONE);
        llHeadLeft.setVisibility(View.VISIBLE);
        showNormalHead(false);
    }

    //按键是否可点击
    public void setBtnClickable(boolean isClickable) {

        // Only the right text's background drawable changes: the base corner background for true,
        // the normal one for false.
        if (isClickable) {
            tvHeadRight.setBackgroundResource(R.drawable.small_corner_base_corner_bg);
        } else {
            tvHeadRight.setBackgroundResource(R.drawable.small_corner_normal_corner_bg);
        }
    }

    //默认标题
    public void setTitleValue(String title) {
        // Changes the title only; side areas and bar height stay as the last variant method set
        // them.
        tvHeadTitle.setText(title);
    }
}
