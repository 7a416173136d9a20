/*
 * Lists category names. When it is built with a restaurant's chosen categories, it works as a
 * multi-select toggle over them. With that list present, a name is drawn in the base color if any
 * entry's category_id equals the row's id, and in the base text color otherwise. Tapping a name
 * adds or removes a matching RestaurantCategoryBean in that shared list, recolors the row, and
 * passes the whole list to the OnSelectItemListener. A name tap also reports the row index to an
 * OnClickItemListener, and a tap on the icon area reports the index to the icon listener.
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
import com.dorrorel.manager.dialog.OnSelectItemListener;
import com.dorrorel.manager.entity.RestaurantInfo;
import com.dorrorel.manager.interfaces.OnClickItemListener;
import com.dorrorel.manager.utils.L;
import com.dorrorel.manager.view.ICONResizeTextView;

import java.util.List;

public class CategoryListAdapter extends BaseAdapter {
    private Context context;
    private List<RestaurantInfo.DataBean.CategoryBean> lists;
    private OnClickItemListener listener;
    private OnSelectItemListener listener1;
    private OnClickItemListener iconListner;
    /**
     * A value of 2 hides the row icon, and any other value shows it.
     */
    private int type;
    /**
     * Shared with the caller and changed in place by taps. It is null when the three-argument
     * constructor is used, which turns off both highlighting and toggling.
     */
    private List<RestaurantInfo.DataBean.RestaurantCategoryBean> restaurantList;
    /**
     * Held for callers through its getter and setter; getView does not read it.
     */
    private int selectedId;

    public CategoryListAdapter(Context context, List<RestaurantInfo.DataBean.CategoryBean> lists, int type, List<RestaurantInfo.DataBean.RestaurantCategoryBean> restaurantList) {
        this.context = context;
        this.restaurantList = restaurantList;
        this.type = type;
        this.lists = lists;
    }

    /**
     * Leaves restaurantList null, so rows only show names and report taps without toggling
     * anything.
     */
    public CategoryListAdapter(Context context, List<RestaurantInfo.DataBean.CategoryBean> lists, int type){
        this.context = context;
        this.lists = lists;
        this.type=type;
    }

    public int getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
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
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.goods_category_list_item, null);
            holder = new Holder(view);
            view.setTag(holder);
        } else
            holder = (Holder) view.getTag();

        holder.tvTitle.setText(lists.get(i).getName());
        if (restaurantList != null) {
            // Resets to the default color before the scan, because a recycled view may still carry
            // the highlight from another row.
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.base_text_color));
            // Scans the whole selection for every row. An entry with category_id 5 highlights the
            // row whose category id is 5.
            for (RestaurantInfo.DataBean.RestaurantCategoryBean itemBean : restaurantList) {
                if (itemBean.getCategory_id() == lists.get(i).getId()) {
                    holder.tvTitle.setTextColor(context.getResources().getColor(R.color.base_color));
                }
            }
        }
        // Gives the whole row an empty click handler, so only the name and icon areas react to
        // taps.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //icon 点击事件
        holder.llIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iconListner != null)
                    iconListner.clickItem(i);
            }
        });
        //选择
        holder.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (restaurantList != null) {
                    RestaurantInfo.DataBean.CategoryBean currentBean = lists.get(i);
                    // Builds a new bean from only the id and name to look the category up.
                    // contains and remove rely on RestaurantCategoryBean.equals to match an
                    // existing entry from these fields.
                    RestaurantInfo.DataBean.RestaurantCategoryBean integerBean = new RestaurantInfo.DataBean.RestaurantCategoryBean();
                    integerBean.setCategory_id(currentBean.getId());
                    integerBean.setName(currentBean.getName());
                    L.elyas(integerBean.toString());
                    L.elyas(currentBean.getName());
                    L.elyas(restaurantList.contains(integerBean)+":contains");
                    // Toggles the category: if present it is removed, otherwise added, so a second
                    // tap restores the earlier state.
                    if (restaurantList.contains(integerBean)) {
                        restaurantList.remove(integerBean);
                    } else {
                        restaurantList.add(integerBean);
                    }
                    // Repeats the getView coloring so the tapped row updates at once, without the
                    // whole list being redrawn.
                    holder.tvTitle.setTextColor(context.getResources().getColor(R.color.base_text_color));
                    for (RestaurantInfo.DataBean.RestaurantCategoryBean itemBean : restaurantList) {
                        if (itemBean.getCategory_id() == lists.get(i).getId()) {
                            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.base_color));
                        }
                    }
                    // The listener gets the whole shared list after the change, not just the
                    // tapped category.
                    if (listener1 != null)
                        listener1.clickItem(restaurantList);
                }
                // The index is reported whether or not a selection list exists.
                if (listener != null)
                    listener.clickItem(i);
            }
        });

        if (type == 2){//选择分类 ，屏蔽icon
            holder.icon.setVisibility(View.GONE);
        }else {//编辑分类
            holder.icon.setVisibility(View.VISIBLE);
        }
        return view;
    }

    public void setIConClkListener(OnClickItemListener listener) {
        this.iconListner = listener;
    }

    /**
     * There are two overloads of setSelectItemListener, and the argument type decides which field
     * is set. This one receives the updated selection list.
     */
    public void setSelectItemListener(OnSelectItemListener listener) {
        this.listener1 = listener;
    }

    /**
     * This overload receives only the tapped row index.
     */
    public void setSelectItemListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    public final class Holder {
        private TextView tvTitle;
        private LinearLayout llIcon;
        private ICONResizeTextView icon;

        public Holder(View view) {
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            llIcon = (LinearLayout) view.findViewById(R.id.ll_icon);
            icon = (ICONResizeTextView) view.findViewById(R.id.icon);
        }
    }
}
