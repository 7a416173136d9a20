/*
 * Binds order rows for one tab of an order list. The tab number, set at construction or by setTab,
 * decides which buttons, state text and serial-number background each row shows. Each bind fills
 * the order and customer fields, builds a new OrderListFoodItemAdapter for the order's food lines,
 * and reads the language setting to pick drawables. On tab 3 an order of type 1 gets a countdown
 * that, when it ends, hides the buttons and shows a timeout label. Confirm and reject taps report
 * the row position to listeners set through the two setters, and the call icon dials the order's
 * mobile.
 */
package com.dorrorel.manager.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrorel.manager.R;
import com.dorrorel.manager.entity.OrderData;
import com.dorrorel.manager.interfaces.OnClickItemListener;
import com.dorrorel.manager.tools.ExtraTool;
import com.dorrorel.manager.utils.CallPhoneUtils;
import com.dorrorel.manager.utils.L;
import com.dorrorel.manager.utils.SystemConfig;
import com.dorrorel.manager.view.ICONResizeTextView;
import com.dorrorel.manager.view.ITimeDownFinishedListner;
import com.dorrorel.manager.view.ListViewForScrollView;
import com.dorrorel.manager.view.TimeDownTextView;

import java.util.List;

public class OrderListItemAdapter extends BaseAdapter {
    private static final int UPDATE_TIME_DOWN = 1;

    private Context context;
    private List<OrderData> order_list;

    private OnClickItemListener listener,rejectListener;

    /**
     * One value for every row; a row reflects a new value only when it is bound again.
     */
    private int tab;

    private SparseArray<CountDownTimer> countDownCounters;

    public int getTab() {
        return tab;
    }

    public void setTab(int tab) {
        this.tab = tab;
    }

    /**
     * order_list must be non-null, since getCount and getView read it directly. The timer array
     * starts empty.
     */
    public OrderListItemAdapter(Context context, int tab, List<OrderData> order_list) {
        this.context = context;
        this.tab = tab;
        this.order_list = order_list;

        countDownCounters = new SparseArray<>();
    }

    /**
     * Reads the size once and cancels each non-null timer by its key. The timers stay in the array
     * after being cancelled.
     */
    public void cancelAllTimers() {
        if (countDownCounters == null)
            return;
        int size = countDownCounters.size();

        for (int i = 0; i < size; i++) {
            CountDownTimer cdt = countDownCounters.get(countDownCounters.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }

    @Override
    public int getCount() {
        return order_list.size();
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.order_new_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the call-icon listener below can read this order's mobile when tapped.
        final OrderData orderData = order_list.get(position);
        if (orderData != null) {
            holder.tvSerialN0.setText(orderData.getSerial_number() + "");
            holder.tvOrderN0.setText(orderData.getOrder_no() + "");


            // Only timezones 8 and 6 set tvTime, and any other value leaves the text the view
            // already had. For 6, booking_time is read as hour:minute and the hour moves two
            // ahead, wrapping past midnight. So "21:30" becomes "23:30" and "22:40" becomes
            // "0:40". The hour is not zero-padded, so "08:05" becomes "10:05".
            int timezone = orderData.getTimezone();
            // 6时区的时间加两小时显示
            if (timezone == 8) {
                holder.tvTime.setText("" + orderData.getBooking_time());
            } else if (timezone == 6) {
                String time = orderData.getBooking_time();
                String[] split = time.split(":");
                int s = Integer.parseInt(split[0]);
                if (s < 22) {
                    s += 2;
                } else {
                    s -= 22;
                }
                holder.tvTime.setText(s + ":" + orderData.getBooking_time().split(":")[1]);
            }
            holder.tvPrice.setText("￥" + ExtraTool.subZeroAndDot(orderData.getPrice() + ""));
            holder.tvUserName.setText(orderData.getName());
            holder.tvOrderCount.setText(orderData.getOrder_time()+"");
            String mobile = orderData.getMobile();
            L.elyas(orderData.toString());
            L.elyas(mobile);
            // Keeps the first 7 and everything from index 10 on, replacing 3 characters with
            // "***". An 11-digit number keeps its last digit. Shorter numbers keep what they have
            // of the two parts.
            mobile = mobile.substring(0,Math.min(7,mobile.length())) + "***" + mobile.substring(Math.min(10,mobile.length()),mobile.length());
            holder.tvUserMobile.setText(mobile);
            // Street, building and order address are joined in that order with single spaces.
            String customer_address = orderData.getStreet_name()+" "+orderData.getBuilding_name()+" "+orderData.getOrder_address();
            holder.tvUserAddress.setText(customer_address);
        }

        // With no detail lines the foods list is emptied.
        if (orderData.getOrder_detail().size() > 0) {
            // A new food adapter is made on every bind, so a recycled row's nested list shows only
            // this order's lines.
            OrderListFoodItemAdapter foodItemAdapter = new OrderListFoodItemAdapter(context, orderData.getOrder_detail());
            holder.lvFoods.setAdapter(foodItemAdapter);
        } else {
            holder.lvFoods.setAdapter(null);
        }

        //2 天潮  1 阿语
        int lang = new SystemConfig(context).getSystemValue("lang", 1);
        //订单类型
        if (orderData.getOrder_type() == 1)//1 预定 2 外卖
        {
            holder.tvOrderType.setVisibility(View.VISIBLE);
        } else {
            holder.tvOrderType.setVisibility(View.GONE);
        }

        // A recycled row drops any countdown and timeout label of an earlier reservation order;
        // tab 3 sets them again below for a reservation.
        holder.tvCountDown.setVisibility(View.GONE);
        holder.tvCountDown.setEndTime(0);
        holder.tvOrderTimeout.setVisibility(View.GONE);
        // Tab 2, tab 3 and any unlisted value show the action buttons and the coloured serial
        // background. Tabs 0 and 1 hide the buttons, show the state description and use the grey
        // background. The language value, 1 when unset, picks the drawables: 1 takes the ones
        // without zh and any other value the zh ones.
        switch (tab) {
            case 2://待配送
                holder.llBtns.setVisibility(View.VISIBLE);
                holder.tvStateName.setVisibility(View.GONE);
                //阿拉伯
                if (lang == 1)
                    holder.tvSerialN0.setBackgroundResource(R.drawable.back_corner_bg);
                else//天朝
                    holder.tvSerialN0.setBackgroundResource(R.drawable.back_corner_zh_bg);
                // On tab 2, an order in state 5 trades its buttons for its state description in
                // base_color.
                if (orderData.getOrder_state() == 5) {
                    holder.llBtns.setVisibility(View.GONE);
                    holder.tvStateName.setVisibility(View.VISIBLE);
                    holder.tvStateName.setText(orderData.getOrder_state_des());
                    holder.tvStateName.setTextColor(context.getResources().getColor(R.color.base_color));
                }
                holder.tvConfirmText.setText(context.getResources().getString(R.string.btn_prepared));
                break;

            case 1://配送中
            case 0://已完成
                holder.llBtns.setVisibility(View.GONE);
                holder.tvStateName.setVisibility(View.VISIBLE);
                //阿拉伯
                if (lang == 1)
                    holder.tvSerialN0.setBackgroundResource(R.drawable.back_corner_gray_bg);
                else//天朝
                    holder.tvSerialN0.setBackgroundResource(R.drawable.back_corner_gray_zh_bg);
                // Both tab values end with the state description in base_color, since on tab 0 the
                // later setters replace the red color.
                if (tab == 0) {
                    holder.tvStateName.setText(orderData.getOrder_state_des());
                    holder.tvStateName.setTextColor(context.getResources().getColor(R.color.red_color));
                    holder.tvStateName.setText(orderData.getOrder_state_des());
                    holder.tvStateName.setTextColor(context.getResources().getColor(R.color.base_color));
                } else if (tab == 1)//配送中
                {
                    holder.tvStateName.setText(orderData.getOrder_state_des());
                    holder.tvStateName.setTextColor(context.getResources().getColor(R.color.base_color));
                }
                break;
            case 3://待确认
                holder.llBtns.setVisibility(View.VISIBLE);
                holder.tvStateName.setVisibility(View.GONE);
                //阿拉伯
                if (lang == 1)
                    holder.tvSerialN0.setBackgroundResource(R.drawable.back_corner_bg);
                else//天朝
                    holder.tvSerialN0.setBackgroundResource(R.drawable.back_corner_zh_bg);
                holder.tvConfirmText.setText(context.getResources().getString(R.string.confirm_btn_str));
                //设置倒计时
                int order_type = orderData.getOrder_type();
                // On tab 3, order types other than 1 get no countdown and keep the buttons shown
                // above.
                if (order_type == 1) {//预定的显示
                    holder.tvCountDown.setEndTime(orderData.getOrder_timeout_timestamp());
                    // A final copy, so the finished callback can hide the buttons and show the
                    // timeout label of this holder.
                    final ViewHolder countDownHolder = holder;
                    holder.tvCountDown.setiTimeDownFinished(new ITimeDownFinishedListner() {
                        @Override
                        public void finished() {
                            countDownHolder.llBtns.setVisibility(View.GONE);
                            countDownHolder.tvOrderTimeout.setVisibility(View.VISIBLE);
                        }
                    });
                    // A deadline already passed at bind time hides the buttons at once and shows
                    // the timeout label without the countdown.
                    if (holder.tvCountDown.getTimeDown() > 0) {
                        holder.tvCountDown.setVisibility(View.VISIBLE);
                        holder.tvOrderTimeout.setVisibility(View.GONE);
                    } else {
                        holder.llBtns.setVisibility(View.GONE);
                        holder.tvOrderTimeout.setVisibility(View.VISIBLE);
                    }
                }

                break;
            default:
                holder.llBtns.setVisibility(View.VISIBLE);
                holder.tvStateName.setVisibility(View.GONE);
                //阿拉伯
                if (lang == 1)
                    holder.tvSerialN0.setBackgroundResource(R.drawable.back_corner_bg);
                else//天朝
                    holder.tvSerialN0.setBackgroundResource(R.drawable.back_corner_zh_bg);
                break;
        }

        // 按钮只在可操作的标签页上响应
        if (tab != 0 && tab != 1) {
            // Both listeners get the row position captured at bind time. On tabs 0 and 1 nothing
            // is set here, and those tabs hide the buttons anyway.
            holder.llConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.clickItem(position);
                    }
                }
            });
            holder.btnRetire.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rejectListener != null) {
                        rejectListener.clickItem(position);
                    }
                }
            });
        }

        holder.iconCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Dials the full mobile from the order, not the masked text shown in the row.
                CallPhoneUtils.callConnect(orderData.getMobile(), context);

            }
        });
        // A non-empty note is shown through the note string resource, with the note as its format
        // argument. Otherwise the note line is hidden.
        if (!TextUtils.isEmpty(orderData.getOrder_note())) {
            holder.tvNote.setText(context.getResources().getString(R.string.note, orderData.getOrder_note()));
            holder.tvNote.setVisibility(View.VISIBLE);
        } else {
            holder.tvNote.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Divides time by 1000 to get whole seconds, then formats them as minutes:seconds, padding
     * each to two digits when below 10. For example, 65000 gives "01:05" and 754000 gives "12:34".
     * Minutes are not capped, so 3600000 gives "60:00".
     */
    public String formatTime(long time) {

        long seconds = time / 1000;
        int m = (int) (seconds / 60);
        int s = (int) (seconds % 60);

        if (m < 10) {
            if (s < 10)
                return "0" + m + ":0" + s;
            else
                return "0" + m + ":" + s;
        } else {
            if (s < 10)
                return m + ":0" + s;
            else
                return m + ":" + s;
        }
    }

    /**
     * Holds the row's views, looked up once when the row is inflated and reused through the view
     * tag.
     */
    public final class ViewHolder {
        ListViewForScrollView lvFoods;
        LinearLayout llBtns;
        LinearLayout llConfirm;
        TextView tvConfirmText;
        TextView btnRetire;
        TextView tvStateName;
        TextView tvSerialN0;
        TextView tvOrderN0;
        TextView tvTime;
        TextView tvPrice;
        TextView tvUserName;
        TextView tvUserMobile;
        TextView tvOrderCount;
        TextView tvUserAddress;
        TextView tvNote;
        TextView tvOrderType;
        TimeDownTextView tvCountDown;
        TextView tvOrderTimeout;
        ICONResizeTextView iconCall;


        public ViewHolder(View view) {
            lvFoods = (ListViewForScrollView) view.findViewById(R.id.order_foods_list_item);
            llBtns = (LinearLayout) view.findViewById(R.id.ll_order_btns);
            llConfirm = (LinearLayout) view.findViewById(R.id.btn_order_confirm);
            tvConfirmText = (TextView) view.findViewById(R.id.tv_confirm_text);
            btnRetire = (TextView) view.findViewById(R.id.btn_order_retire);
            tvStateName = (TextView) view.findViewById(R.id.tv_state_name);
            tvSerialN0 = (TextView) view.findViewById(R.id.tv_serial_no);
            tvOrderN0 = (TextView) view.findViewById(R.id.tv_order_no);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
            tvUserMobile = (TextView) view.findViewById(R.id.tv_user_phone);
            tvOrderCount = (TextView) view.findViewById(R.id.tv_order_count);
            tvUserAddress = (TextView) view.findViewById(R.id.tv_user_address);
            tvNote = (TextView) view.findViewById(R.id.tv_note);
            tvOrderType = (TextView) view.findViewById(R.id.tv_order_type);
            tvCountDown = (TimeDownTextView) view.findViewById(R.id.tv_count_down);
            tvOrderTimeout = (TextView) view.findViewById(R.id.tv_order_timeout);
            iconCall = (ICONResizeTextView) view.findViewById(R.id.icon_call);

        }
    }

    /**
     * The listener set here receives the position of the row whose confirm area was tapped.
     */
    public void setConfirBtnClkListenr(OnClickItemListener listener) {
        this.listener = listener;
    }

    public void setRejectBtnClkListenr(OnClickItemListener listener) {
        this.rejectListener = listener;
    }

}
