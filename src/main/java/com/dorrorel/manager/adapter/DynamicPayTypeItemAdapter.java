/*
 * Shows payment-type rows from business statistics: each row has the type name, its order count, a
 * ￥-prefixed price, and an icon loaded with Glide. A null list gives zero rows. An empty price or
 * name sets blank text, so recycled rows drop the values of the row they last showed.
 */
package com.dorrorel.manager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrorel.manager.R;
import com.dorrorel.manager.entity.BussinessStatisticJson;
import com.dorrorel.manager.tools.ExtraTool;
import com.bumptech.glide.Glide;

import java.util.List;

public class DynamicPayTypeItemAdapter extends BaseAdapter {
    private Context context;
    private List<BussinessStatisticJson.Data.PayType> lists;

    public DynamicPayTypeItemAdapter(Context context,List<BussinessStatisticJson.Data.PayType> lists) {
        this.context =context;
        this.lists =lists;
    }

    @Override
    public int getCount() {
        // Returning 0 for a null list keeps getView from being called against it.
        if(lists!=null){
            return lists.size();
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
            converView = LayoutInflater.from(context).inflate(R.layout.dynamic_order_type_list_item,null);
            holder = new ViewHolder(converView);
            converView.setTag(holder);
        }else
            holder = (ViewHolder) converView.getTag();
        // One PayType feeds every field of the row.
        BussinessStatisticJson.Data.PayType type =lists.get(position);
        if(!TextUtils.isEmpty(type.getPrice())){
            // The price gets a ￥ prefix after ExtraTool.subZeroAndDot. An empty price clears the
            // text view.
            holder.tvPrice.setText("￥"+ ExtraTool.subZeroAndDot(type.getPrice()+""));
        }else {
            // Blank text replaces any price left from a recycled row.
            holder.tvPrice.setText("");
        }
        if(!TextUtils.isEmpty(type.getPay_type_name())){
            holder.tvName.setText(type.getPay_type_name());
        }else {
            // Blank text replaces any name left from a recycled row.
            holder.tvName.setText("");
        }
        // Appending "" passes the count to setText as text rather than as a number.
        holder.tvOrderCount.setText(type.getOrder_count()+"");
        // The icon URL goes straight into ivLogo, with no placeholder or error image given.
        Glide.with(context).load(type.getIcon()).into(holder.ivLogo);
        return converView;
    }


    public final class ViewHolder{
        TextView tvPrice;
        TextView tvOrderCount;
        TextView tvName;
        ImageView ivLogo;
        public ViewHolder(View view){
            tvPrice = (TextView)view.findViewById(R.id.tv_price);
            tvOrderCount= (TextView)view.findViewById(R.id.tv_order_count);
            tvName = (TextView)view.findViewById(R.id.tv_type_name);
            ivLogo  =(ImageView)view.findViewById(R.id.iv_logo);
        }
    }
}
