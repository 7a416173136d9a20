/*
 * Supplies rows for two lists that share one row layout: the cashout history records, and the
 * items of one record on its detail page. The constructor chosen sets the mode: the two-argument
 * one fills lists and leaves isDetail false, and the three-argument one fills cashoutDetail.
 * getCount and getView read only the list that matches isDetail, and each row shows a date and an
 * amount prefixed with ￥.
 */
package com.dorrorel.manager.wechats.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrorel.manager.R;
import com.dorrorel.manager.entity.CashoutHistoryData;
import com.dorrorel.manager.tools.ExtraTool;

import java.util.List;

/**
 * 微信钱包-提现历史列表 页面 的 listview的adapter
 */
public class CashedOutHistoryListAdapter extends BaseAdapter {
    private Context context;
    private List<CashoutHistoryData.Data> lists;
    /**
     * Set only by the three-argument constructor, which leaves lists null; the two-argument
     * constructor does the reverse.
     */
    private List<CashoutHistoryData.Data.Detail> cashoutDetail;
    private boolean isDetail; // indicate this adapter is for the detail page rather than the list page
                              // 用来区分这个adapter 是提现详情的 还是 提现列表页面的

    /**
     * constructor to assign values to the data list etc
     * 提现历史列表 的 listview adapter的构造函数
     */
    public CashedOutHistoryListAdapter(Context context, List<CashoutHistoryData.Data> lists) {
        this.context = context;
        this.lists = lists;
    }

    /**
     * Passing false here would select lists, which this constructor leaves null, so getCount would
     * report no rows.
     */
    public CashedOutHistoryListAdapter(Context context,List<CashoutHistoryData.Data.Detail> cashedDetail, boolean isDetail){
        this.context = context;
        this.cashoutDetail = cashedDetail;
        this.isDetail = isDetail;
    }
    @Override
    public int getCount() {
        // For example, three detail items with isDetail true give a count of 3, whatever lists
        // holds.
        if (!isDetail){
            if (lists != null){
                return lists.size();
            }else{
                return 0;
            }
        }else{
            if (cashoutDetail != null){
                return cashoutDetail.size();
            }else{
                return 0;
            }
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
            convertView = LayoutInflater.from(context).inflate(R.layout.cashout_history_lv_item,null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }
        if (!isDetail){
            // Records supply cashout_time and cashout_amount, while detail items supply trans_date
            // and res_income.
            CashoutHistoryData.Data data = lists.get(position);
            if (!TextUtils.isEmpty(data.getCashout_time())) {
                holder.tvDate.setText(data.getCashout_time());
            } else {
                // Cleared so a recycled row does not keep another row's date.
                holder.tvDate.setText("");
            }
            holder.tvAmount.setText("￥" +  ExtraTool.fenToYuan(data.getCashout_amount()));
        }else{
            if (!TextUtils.isEmpty(cashoutDetail.get(position).getTrans_date())){
                holder.tvDate.setText(cashoutDetail.get(position).getTrans_date());
            } else {
                holder.tvDate.setText("");
            }
            holder.tvAmount.setText("￥" + ExtraTool.fenToYuan(cashoutDetail.get(position).getRes_income()));
        }
        return convertView;
    }

    /**
     * wrapper class
     * 包装类
     */
    public final class Holder {
        TextView tvDate;
        TextView tvAmount;
        public Holder(View v){
            tvDate = (TextView)v.findViewById(R.id.tv_date);
            tvAmount = (TextView)v.findViewById(R.id.tv_amount);
        }
    }
}
