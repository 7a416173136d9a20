/*
 * Shows food categories as a single-choice list. The row whose id equals selectId gets the check
 * glyph, and both the glyph and the title use the base color. Every other row clears the glyph and
 * uses the base text color. It reuses goods_category_list_item, hiding the edit icon area and
 * showing the select-icon area instead. Title taps report the row index to the listener set by
 * setSelectItemListener. Which category is checked comes only from the constructor, because no
 * method here changes selectId.
 */
package com.dorrorel.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrorel.manager.R;
import com.dorrorel.manager.entity.FoodsCategoryList;
import com.dorrorel.manager.interfaces.OnClickItemListener;
import com.dorrorel.manager.utils.SystemConfig;
import com.dorrorel.manager.view.ICONResizeTextView;

import java.util.List;

public class FoodCategoryListAdapter extends BaseAdapter {
    private Context context;
    private List<FoodsCategoryList.DataBean> lists;
    private OnClickItemListener listener;
    private OnClickItemListener iconListener;
    /**
     * With the two-argument constructor this stays 0, so only a category whose id is 0 would
     * appear checked.
     */
    private int selectId;

    public FoodCategoryListAdapter(Context context, List<FoodsCategoryList.DataBean> lists) {
        this.context = context;
        this.lists = lists;
    }

    public FoodCategoryListAdapter(Context context, List<FoodsCategoryList.DataBean> lists,int selectId) {
        this.context = context;
        this.lists = lists;
        this.selectId = selectId;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // The language value, defaulting to 1, is read on every bind but only used when a new row
        // is inflated.
        SystemConfig systemConfig = new SystemConfig(context);
        int systemValue = systemConfig.getSystemValue("lang", 1);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.goods_category_list_item, null);
            holder = new Holder(view);
            // These visibilities are set only on inflation, because recycled views keep them from
            // their first bind.
            holder.llIcon.setVisibility(View.GONE);
            holder.llSelectIcon.setVisibility(View.VISIBLE);
            // Language value 1 puts the margin on the title's right side, and any other value puts
            // it on the left.
            if (systemValue==1){//按照语言设置padding
                holder.tvTitle.setPadding(0,0,context.getResources().getDimensionPixelSize(R.dimen.margin_width),0);
            }else{
                holder.tvTitle.setPadding(context.getResources().getDimensionPixelSize(R.dimen.margin_width),0,0,0);
            }
            view.setTag(holder);
        } else
            holder = (Holder) view.getTag();
        // Both branches set the glyph and title color, so a recycled row loses any check mark from
        // its earlier position.
        if (lists.get(i).getId() == selectId){
            holder.selectIcon.setText( context.getResources().getText(R.string.category_check_font) );
            holder.selectIcon.setTextColor(context.getResources().getColor(R.color.base_color));
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.base_color));
        }else{
            holder.selectIcon.setText( "" );
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.base_text_color));
        }

        holder.tvTitle.setText(lists.get(i).getName());
        //选择
        holder.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the index is passed, so the caller maps it back to its own copy of the
                // list.
                if (listener != null)
                    listener.clickItem(i);
            }
        });
        return view;
    }

    public void setIConClkListener(OnClickItemListener listener) {
        this.iconListener = listener;
    }

    public void setSelectItemListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    public final class Holder {
        private TextView tvTitle;
        private LinearLayout llIcon;
        private LinearLayout llSelectIcon;
        private ICONResizeTextView selectIcon;
        private ICONResizeTextView icon;
        public Holder(View view) {
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            llIcon = (LinearLayout) view.findViewById(R.id.ll_icon);
            icon = (ICONResizeTextView) view.findViewById(R.id.icon);
            llSelectIcon = (LinearLayout) view.findViewById(R.id.ll_select_icon);
            selectIcon = (ICONResizeTextView) view.findViewById(R.id.select_icon);
        }
    }
}
