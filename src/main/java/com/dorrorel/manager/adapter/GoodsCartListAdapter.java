/*
 * Lists the items of an order, one row per OrderDetail, showing image, name, price, the original
 * count and an adjustable retire count. Plus and minus taps change that item's retire count in
 * place in the caller's list and update only that row's count text. The count stays between 0 and
 * the item's count. Callers read the chosen amounts back from the list they passed in, since
 * nothing is copied here.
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
import com.dorrorel.manager.utils.L;
import com.dorrorel.manager.utils.SystemConfig;
import com.dorrorel.manager.view.ICONResizeTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class GoodsCartListAdapter extends BaseAdapter{
    private Context context;
    private List<OrderDetail> list ;
    public GoodsCartListAdapter (Context context,List<OrderDetail> list){
        this.context = context;
        this.list = list;
    }
    @Override
    public int getCount() {
        return list.size();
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
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder;
        SystemConfig systemConfig = new SystemConfig(context);
        int systemValue = systemConfig.getSystemValue("lang", 1);
        if (view ==null){
            view = LayoutInflater.from(context).inflate(R.layout.item_good_cart,null);
            holder = new Holder(view);
            view.setTag(holder);
        }else
            holder = (Holder) view.getTag();

        // Final so the click handlers capture this row's item. The handlers are replaced on every
        // bind, so a recycled view always acts on its current item.
        final OrderDetail detail = list.get(position);
        //加载图片
        Glide.with(context)
                .load(detail.getImage())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .error(R.drawable.food_load)
                .placeholder(R.drawable.food_load)
                .into(holder.ivFood);
        holder.tvTitle.setText(detail.getName());
        holder.tvCount.setText(detail.getRetireCount()+"");
        // The original count is shown after the count label string, and it is the upper limit for
        // the plus button.
        holder.tvOriginCount.setText(context.getResources().getString(R.string.count)+detail.getCount());
        holder.tvPrice.setText("￥" + ExtraTool.subZeroAndDot(detail.getPrice() + ""));

        // A final copy of the holder so the anonymous handlers can update this row's count text.
        final Holder finalHolder = holder;
        //减商品数量
        holder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lower bound: at 0 the minus tap does nothing, so the count never goes negative.
                if (detail.getRetireCount() == 0)
                    return;
                // detail was taken from list.get(position) at bind time, so while the list is
                // unchanged the update and the text read back from detail refer to the same
                // object.
                list.get(position).setRetireCount(detail.getRetireCount() - 1);
                finalHolder.tvCount.setText(detail.getRetireCount()+"");
            }
        });
        //加商品数量
        holder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.xirin("click plus"+detail.getRetireCount());
                // Upper bound: with count 3 and retire count 3, 3+1 > 3 and the tap is ignored,
                // while from 2 it rises to 3.
                if ((detail.getRetireCount()+1)>detail.getCount())
                    return;
                list.get(position).setRetireCount(detail.getRetireCount() + 1);
                // Only this row's count text changes; the adapter is not asked to redraw other
                // rows.
                finalHolder.tvCount.setText(detail.getRetireCount()+"");
            }
        });


        return view;
    }

    public final class Holder{
        private TextView tvTitle;
        private TextView tvPrice;
        private ICONResizeTextView plus;
        private ICONResizeTextView minus;
        private TextView tvCount;
        private TextView tvOriginCount;
        private ImageView ivFood;


        public Holder(View view){
            tvTitle = (TextView) view.findViewById(R.id.tv_title);//商品名称
            ivFood =(ImageView) view.findViewById(R.id.iv_food_img);//商品图片
            plus = (ICONResizeTextView) view.findViewById(R.id.icon_plus);//数量加
            minus = (ICONResizeTextView) view.findViewById(R.id.icon_minus);//数量减
            tvCount = (TextView) view.findViewById(R.id.tv_count);//数量
            tvPrice = (TextView) view.findViewById(R.id.tv_price);//价格
            tvOriginCount = (TextView) view.findViewById(R.id.tv_origin_count);//原来的数量
        }
    }
}
