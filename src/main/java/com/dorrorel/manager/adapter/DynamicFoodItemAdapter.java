/*
 * Shows per-food sales rows from business statistics, one row per FoodSaleData with name, price
 * and order count. A null list counts as zero rows. The divider line is hidden only on the last
 * row. An empty name or price sets blank text, so a recycled row never keeps an old value.
 */
package com.dorrorel.manager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrorel.manager.R;
import com.dorrorel.manager.entity.BussinessStatisticJson;
import com.dorrorel.manager.tools.ExtraTool;

import java.util.List;

public class DynamicFoodItemAdapter extends BaseAdapter {
    private Context context;
    private List<BussinessStatisticJson.Data.FoodSaleData> food_sales;

    public DynamicFoodItemAdapter(Context context,List<BussinessStatisticJson.Data.FoodSaleData> food_sales) {
        this.context =context;
        this.food_sales =food_sales;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list draws nothing instead of reading from null.
        if(food_sales!=null){
            return food_sales.size();
        }else {
            return 0;
        }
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
    public View getView(int position, View converView, ViewGroup parent) {
        ViewHolder holder;
        if (converView==null){
            converView = LayoutInflater.from(context).inflate(R.layout.dynamic_food_list_item,null);
            holder = new ViewHolder(converView);
            converView.setTag(holder);
        }else
            holder = (ViewHolder) converView.getTag();

        // Visibility is set on every bind because a recycled view may come from the old last row.
        // With five foods, only position 4 hides the divider.
        if (position ==getCount()-1)
            holder.line.setVisibility(View.GONE);
        else
            holder.line.setVisibility(View.VISIBLE);
        // Indexing is safe here because getCount returned 0 when the list was null, so getView is
        // not asked for rows.
        BussinessStatisticJson.Data.FoodSaleData foodSale = food_sales.get(position);
        if(!TextUtils.isEmpty(foodSale.getPrice())){
            // The price is shown with a ￥ prefix after passing through ExtraTool.subZeroAndDot. An
            // empty price clears the text view.
            holder.tvPrice.setText("￥"+ ExtraTool.subZeroAndDot(foodSale.getPrice()+""));
        }else {
            // Clears the text so a recycled row does not show the previous food's price.
            holder.tvPrice.setText("");
        }

        // Appending "" turns the count into text, so setText receives a CharSequence whatever type
        // the getter returns.
        holder.tvOrderCount.setText(foodSale.getFoods_count()+"");
        if(!TextUtils.isEmpty(foodSale.getName())){
            holder.tvName.setText(foodSale.getName());
        }else {
            // Cleared for the same reason as the price, so stale names do not survive recycling.
            holder.tvName.setText("");
        }

        return converView;
    }


    public final class ViewHolder{
        TextView tvPrice;//价格
        TextView tvOrderCount;//订单数
        View line;
        TextView tvName;
        public ViewHolder(View view){
            line =view.findViewById(R.id.line);
            tvPrice = (TextView)view.findViewById(R.id.tv_price);
            tvOrderCount= (TextView)view.findViewById(R.id.tv_order_count);
            tvName = (TextView)view.findViewById(R.id.tv_type_name);
        }
    }
}
