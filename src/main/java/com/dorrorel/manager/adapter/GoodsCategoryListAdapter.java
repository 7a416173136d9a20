/*
 * Shows food categories as RecyclerView rows, one per FoodCategoryData in the list it is given,
 * and marks one row as selected. The selected row shows its line view and a title in base_color,
 * while every other row hides the line and uses base_text_color. The selection is an index held by
 * the adapter. A row tap only reports its position to the OnClickItemListener, so the caller
 * decides whether to call setSelectedIndex and rebind to move the highlight.
 */
package com.dorrorel.manager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrorel.manager.R;
import com.dorrorel.manager.entity.FoodCategoryData;
import com.dorrorel.manager.interfaces.OnClickItemListener;

import java.util.List;

public class GoodsCategoryListAdapter extends RecyclerView.Adapter<GoodsCategoryListAdapter.MyHolder> {

    private List<FoodCategoryData> titles;
    private Context context;
    /**
     * Starts at 0, so the first row is drawn as selected until setSelectedIndex is called.
     */
    private int selectedIndex;

    private OnClickItemListener listener;

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        View line;
        RelativeLayout rl;

        public MyHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            line = itemView.findViewById(R.id.line);
            rl = (RelativeLayout) itemView.findViewById(R.id.rl);

        }
    }

    /**
     * Leaves context and titles null, yet onCreateViewHolder needs the context and getItemCount
     * reads the list.
     */
    public GoodsCategoryListAdapter() {
    }

    public GoodsCategoryListAdapter(Context context, List<FoodCategoryData> titles) {
        this.context = context;
        this.titles = titles;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.goods_tab_item, null);
        MyHolder viewHolder = new MyHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {

        FoodCategoryData categoryData = titles.get(position);
        // A null or empty name clears the text, so the row does not keep whatever text its view
        // already held.
        if (!TextUtils.isEmpty(categoryData.getName()))
            holder.tvTitle.setText(categoryData.getName());
        else
            holder.tvTitle.setText("");

        if (selectedIndex == position){
            holder.line.setVisibility(View.VISIBLE);
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.base_color));
        }
        else{
            holder.line.setVisibility(View.GONE);
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.base_text_color));
        }

        // Captures the position bound here. The listener field is read at click time, so a
        // listener set after binding still gets the call.
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.clickItem(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Only stores the index. A row changes its highlight the next time it is bound.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setOnItemClk(OnClickItemListener listener){
        this.listener = listener;
    }
}
