/*
 * Fills a list with the food lines of one order, one row per OrderDetail. Each row shows the name,
 * the price after ￥, the count after x, and the image loaded through Glide with a placeholder.
 * OrderListItemAdapter creates one of these for each order row it binds.
 */
package com.dorrorel.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrorel.manager.R;
import com.dorrorel.manager.entity.OrderDetail;
import com.dorrorel.manager.tools.ExtraTool;
import com.bumptech.glide.Glide;

import java.util.List;

public class OrderListFoodItemAdapter extends BaseAdapter {

    private List<OrderDetail> order_detail;
    private Context context;

    /**
     * order_detail must be non-null, since getCount returns its size directly.
     */
    public OrderListFoodItemAdapter(Context context, List<OrderDetail> order_detail) {
        this.order_detail = order_detail;
        this.context = context;
    }

    @Override
    public int getCount() {
        return order_detail.size();
    }

    /**
     * No row object or id is exposed: getItem gives null and getItemId gives 0 for every position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view hands back its ViewHolder through the tag, so the id lookups run only
        // once per inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.order_new_food_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OrderDetail detail = order_detail.get(position);
        holder.tvTitle.setText(detail.getName());
        holder.tvPrice.setText("￥" + ExtraTool.subZeroAndDot(detail.getPrice() + ""));
        // A count of 3 shows as "x3".
        holder.tvCount.setText("x" + detail.getCount());

        Glide.with(context).load(detail.getImage())
                .placeholder(R.drawable.test_food_img).into(holder.ivLogo);

        return convertView;
    }

    public final class ViewHolder {
        ImageView ivLogo;
        TextView tvTitle;
        TextView tvPrice;
        TextView tvCount;


        public ViewHolder(View view) {
            ivLogo = (ImageView) view.findViewById(R.id.iv_food_img);
            tvTitle = (TextView) view.findViewById(R.id.tv_food_name);
            tvPrice = (TextView) view.findViewById(R.id.tv_food_price);
            tvCount = (TextView) view.findViewById(R.id.tv_food_count);

        }
    }

}
