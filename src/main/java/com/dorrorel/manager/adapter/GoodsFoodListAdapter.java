/*
 * Lists foods in an AdapterView, one row per FoodData, with name, image, price and a check box
 * that follows the food's state code. A map from row position to boolean holds the value each box
 * is bound with. The constructor and setGoodsList rebuild it from the list, setting true only
 * where the state is 1. A row tap reports its position to one listener. Flipping the box away from
 * the food's open state reports the food's id to a second listener and leaves the map unchanged.
 */
package com.dorrorel.manager.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrorel.manager.R;
import com.dorrorel.manager.entity.FoodData;
import com.dorrorel.manager.interfaces.OnClickItemListener;
import com.dorrorel.manager.tools.ExtraTool;
import com.dorrorel.manager.utils.L;
import com.dorrorel.manager.view.RoundRectImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsFoodListAdapter extends BaseAdapter {

    private List<FoodData> goodsList;
    private Context context;
    private OnClickItemListener listener,checkedListener;
    /**
     * Keyed by row position, so it must hold an entry for every index of goodsList. getView
     * unboxes map.get(position), and a missing key would throw a NullPointerException.
     */
    private Map<Integer, Boolean> map = new HashMap<>();



    /**
     * goodsList must be non-null here, because its size is read at once.
     */
    public GoodsFoodListAdapter(Context context, List<FoodData> goodsList) {
        this.context = context;
        this.goodsList = goodsList;
        map = new HashMap<>();
        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsList.get(i).getState() == 1){ // 0 关闭 1 开放 2 售完 3 审核中
                map.put(i,true);
            }else{
                map.put(i,false);
            }
        }
    }

    /**
     * Rebuilds the position map for the new list. It does not notify the view, so rows show the
     * new list only after the list view is refreshed.
     */
    public void setGoodsList(List<FoodData> goodsList) {
        this.goodsList = goodsList;
        map = new HashMap<>();
        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsList.get(i).getState() == 1){ // 0 关闭 1 开放 2 售完 3 审核中
                map.put(i,true);
            }else{
                map.put(i,false);
            }

        }
    }

    @Override
    public int getCount() {
        return goodsList != null ? goodsList.size() : 0;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.goods_food_list_item, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The last row hides its divider and every other row shows it again, since a recycled view
        // may carry either state.
        if (position == getCount() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        final FoodData foodData = goodsList.get(position);
        // State 0 gets a grey background, no check box, and the closed text in tvSoldOut. Any
        // other state starts from a white row with the box shown and both labels hidden. State 2
        // then shows the sold-out label, and state 3 swaps the box for the review label.
        int state = foodData.getState();
        // 0 关闭 1 开放 2 售完 3 审核中
        if (state == 0){
            holder.llBg.setBackgroundColor(context.getResources().getColor(R.color.color_f5));

            holder.checkOver.setVisibility(View.GONE);
            holder.tvReview.setVisibility(View.GONE);

            holder.tvSoldOut.setVisibility(View.VISIBLE);
            holder.tvSoldOut.setText(context.getResources().getString(R.string.food_closed));

            holder.tvReview.setVisibility(View.GONE);
        }else{
            holder.tvSoldOut.setText(context.getResources().getString(R.string.sold_out));
            holder.tvSoldOut.setVisibility(View.GONE);
            holder.tvReview.setVisibility(View.GONE);
            holder.checkOver.setVisibility(View.VISIBLE);
            holder.llBg.setBackgroundColor(context.getResources().getColor(R.color.white));

            if (state == 2){
                holder.tvSoldOut.setVisibility(View.VISIBLE);
            }else if (state == 3){
                holder.tvReview.setVisibility(View.VISIBLE);
                holder.checkOver.setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(foodData.getName()))
            holder.tvName.setText(foodData.getName());
        else
            holder.tvName.setText("");

        // The same drawable serves as placeholder and error image, so a row whose image is missing
        // or fails still shows it. The image loads as a bitmap without animation, cached with
        // DiskCacheStrategy.ALL.
        Glide.with(context).load(foodData.getImage()).asBitmap().
                diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().
                error(R.drawable.food_load).placeholder(R.drawable.food_load).into(holder.ivLogo);

        holder.tvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);  //中划线

        // A discount_price of 0 shows only the normal price and enables the box. Any other value
        // puts the discount price in tvPrice and the normal price, struck through, in
        // tvOriginPrice, and disables the box. For example, price 20 with discount_price 15 puts
        // 15 in tvPrice and 20 in tvOriginPrice.
        if (foodData.getDiscount_price() == 0){
            holder.tvOriginPrice.setVisibility(View.GONE);
            holder.tvOriginPrice.setText("");
            holder.tvPrice.setText("￥" + ExtraTool.subZeroAndDot(foodData.getPrice()+ ""));
            holder.checkOver.setEnabled(true);
        }
        else{
            holder.tvOriginPrice.setVisibility(View.VISIBLE);
            holder.tvPrice.setText("￥" + ExtraTool.subZeroAndDot(foodData.getDiscount_price()+ ""));
            holder.tvOriginPrice.setText("￥" + ExtraTool.subZeroAndDot(foodData.getPrice()+""));
            holder.checkOver.setEnabled(false);
        }

        holder.llBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.clickItem(position);
                }
            }
        });

        // The listener is attached before setChecked below, so binding itself can fire it. A bound
        // value equal to the food's open state simply goes back into the map.
        holder.checkOver.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Shadows the int state above. It is true only when this position's food has state
                // 1.
                boolean state = goodsList.get(position).getState() == 1;
                L.xirin(state + "state" +isChecked);
                // A change away from the open state leaves the map as it was and only reports the
                // food. The next bind therefore sets the box back to the map value.
                if (isChecked != state){
                    L.xirin("stateeeeeeeeeeee" + position);
                    if (checkedListener != null){
                        // Passes the food id, not a position, through the same clickItem method
                        // that the row listener uses for positions.
                        checkedListener.clickItem(foodData.getId());
                    }
                }else{
                    map.put(position,isChecked);
                }
            }
        });

        L.xirin(map.get(position) + "mnap ====");
        holder.checkOver.setChecked(map.get(position));


        return convertView;
    }

    public final class Holder {
        private LinearLayout llBg;
        private TextView tvName;
        private RoundRectImageView ivLogo;
        private TextView tvPrice;
        private TextView tvOriginPrice;
        private TextView tvSoldOut;
        private TextView tvReview;
        private CheckBox checkOver;
        private View line;

        public Holder(View view) {
            tvName = (TextView) view.findViewById(R.id.tv_food_name);
            ivLogo = (RoundRectImageView) view.findViewById(R.id.iv_food_img);
            tvPrice = (TextView) view.findViewById(R.id.tv_food_price);
            tvOriginPrice = (TextView) view.findViewById(R.id.tv_food_origin_price);
            checkOver = (CheckBox) view.findViewById(R.id.switch_over);
            line = view.findViewById(R.id.line);
            llBg = (LinearLayout) view.findViewById(R.id.ll);
            tvSoldOut = (TextView) view.findViewById(R.id.tv_sold_out);
            tvReview = (TextView) view.findViewById(R.id.tv_under_review);

        }
    }

    public void setOnItemClk(OnClickItemListener listener) {
        this.listener = listener;
    }

    public void setOnCheckedChanged(OnClickItemListener listener) {
        this.checkedListener = listener;
    }
}
