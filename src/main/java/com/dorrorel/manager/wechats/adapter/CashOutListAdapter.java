/*
 * Builds the rows of the list of not-yet-cashed income items on the wallet cashout page. Each row
 * shows the item's date and amount. Items that can be cashed out show a check icon whose glyph and
 * colour follow the item's checked flag, and others show how many days remain instead. Rows are
 * recycled through a Holder kept in the view tag, and getView rewrites every row field so nothing
 * carries over from a previous item.
 */
package com.dorrorel.manager.wechats.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrorel.manager.R;
import com.dorrorel.manager.entity.ManagerNotCashedListJson;
import com.dorrorel.manager.tools.ExtraTool;
import com.dorrorel.manager.utils.GlobalVariables;
import com.dorrorel.manager.view.ICONResizeTextView;

import java.util.List;

/**
 * 微信钱包-提现页面 的 listview的adapter
 */
public class CashOutListAdapter extends BaseAdapter{
    private Context context;
    /**
     * May be null, in which case getCount reports no rows. getView reads it on each call, so a
     * list set through setLists is used from the next time the list view asks for rows.
     */
    private List<ManagerNotCashedListJson.Data.CashList> lists;

    public List<ManagerNotCashedListJson.Data.CashList> getLists() {
        return lists;
    }

    public void setLists(List<ManagerNotCashedListJson.Data.CashList> lists) {
        this.lists = lists;
    }

    public CashOutListAdapter(Context context, List<ManagerNotCashedListJson.Data.CashList> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        if (lists != null){
            return lists.size();
        }else{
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
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder ;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.cash_out_lv_item,null);
            holder = new Holder(convertView);
            // The holder saves repeated findViewById calls when this view is reused for another
            // position.
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }
        ManagerNotCashedListJson.Data.CashList data = lists.get(position);
        if (!TextUtils.isEmpty(data.getTrans_date())) {
            holder.tvDate.setText(data.getTrans_date());
        } else {
            // Cleared explicitly, since a reused view still holds the previous row's date.
            holder.tvDate.setText("");
        }
        holder.tvAmount.setText("￥" +  ExtraTool.fenToYuan(data.getRes_income()));

        // Any value other than 1, such as 0, takes the days-left branch.
        if(data.getCan_cashout() == 1){ // that means this cash data can be cashed 如果此次提现 可以提现
            holder.iconCheck.setVisibility(View.VISIBLE);
            holder.tvCashLeft.setVisibility(View.GONE);
        }else{ // otherwise, that cash data can't be cashed yet 如果此次提现 还不能提
            holder.iconCheck.setVisibility(View.GONE);
            String daysLeft = context.getResources().getString(R.string.cashout_left);
            // The day count and the localized label get separate colours, with the label in a
            // smaller size; for example, a left_day of 3 shows 3 followed by the label.
            holder.tvCashLeft.setText(Html.fromHtml("<font color=#ff5151>"+data.getLeft_day()+"</font> <font color=#999999><small>"+daysLeft+"</small></font>"));
            holder.tvCashLeft.setTypeface(GlobalVariables.getGlobalTypeface(context));
            holder.tvCashLeft.setVisibility(View.VISIBLE);
        }
        // Checked items get the filled glyph in the base colour, and others the empty glyph in
        // dark grey. Both text and colour are set on every call because the view may be reused.
        if (data.isCheck()){
            holder.iconCheck.setText(R.string.login_check_fill_font);
            holder.iconCheck.setTextColor(context.getResources().getColor(R.color.base_color));
        }else{
            holder.iconCheck.setText(R.string.login_check_font);
            holder.iconCheck.setTextColor(context.getResources().getColor(R.color.dark_gray_color));
        }
        return convertView;
    }

    /**
     * the wrapper class for the layout components in each item
     * 每个item页面里面的布局控件的包装类
     */
    public final class Holder {
        ConstraintLayout clBg;
        TextView tvDate;
        TextView tvAmount;
        TextView tvCashLeft;
        ICONResizeTextView iconCheck;
        public Holder(View v){
            iconCheck = (ICONResizeTextView) v.findViewById(R.id.icon_check);
            tvDate = (TextView)v.findViewById(R.id.tv_date);
            tvAmount = (TextView)v.findViewById(R.id.tv_amount);
            clBg =  (ConstraintLayout)v.findViewById(R.id.cl_bg);
            tvCashLeft = (TextView)v.findViewById(R.id.tv_cashout_left);
        }
    }
}
