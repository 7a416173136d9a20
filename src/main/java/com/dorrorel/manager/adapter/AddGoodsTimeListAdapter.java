/*
 * Shows a list of time strings, each row reading the string followed by the localized minutes
 * text. Rows are reached only by position, because getItem returns null and getItemId returns 0. A
 * selected index is kept for callers through its getter and setter, and it does not change how
 * rows are drawn.
 */
package com.dorrorel.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrorel.manager.R;

import java.util.List;

public class AddGoodsTimeListAdapter extends BaseAdapter{
    private Context context;
    private List<String> consumeTimes;
    /**
     * -1 means no row has been selected yet.
     */
    private int selectedIndex =-1;
    public AddGoodsTimeListAdapter(Context context, List<String> consumeTimes){
        this.context = context;
        this.consumeTimes = consumeTimes;
    }

    @Override
    public int getCount() {
        return consumeTimes.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView( final int position, View view, ViewGroup parent) {
        Holder holder;
        if (view ==null){
            // Inflates a new row only when there is no recycled view, then stores its holder in
            // the tag so later binds skip findViewById.
            view = LayoutInflater.from(context).inflate(R.layout.add_goods_time_list_item, null);
            holder = new Holder(view);
            view.setTag(holder);
        }else {
            holder = (Holder) view.getTag();
        }
        // For the entry "30" the row reads "30 " followed by the minutes string.
        holder.tvTime.setText(consumeTimes.get(position)+" "+context.getResources().getString(R.string.minutes));
        return view;
    }

    public int getSelectedIndex(){
        return selectedIndex;
    }

    public void setSelectedIndex(int index){
        this.selectedIndex= index;
    }

    public final class Holder{
        private TextView tvTime;
        public Holder(View view){
            tvTime = (TextView) view.findViewById(R.id.tv_title);
        }
    }

}
