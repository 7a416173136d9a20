package com.dorrorel.manager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrorel.manager.R;
import com.dorrorel.manager.entity.CommentData;
import com.dorrorel.manager.entity.CommentRecycleData;

import java.util.ArrayList;

/**
 * 评论列表：1 评分汇总，2 标签，3 评论，4 回复，最后一行显示加载状态
 */
public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.Holder> {
    private static final int TYPE_FOOTER = 0;

    public interface ButtenClickListener {
        void onReplyButtonClick(int commentId);

        void onDeleteReplyButtonClick(int replyId);

        void onLabelClicked(int type);
    }

    private Context context;
    private ArrayList<CommentRecycleData> data;
    private ButtenClickListener listener;
    /**
     * 0 加载中，1 没有更多，3 没有评论
     */
    private int state;

    public CommentListAdapter(Context context, ArrayList<CommentRecycleData> data, ButtenClickListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int getItemViewType(int position) {
        return position < data.size() ? data.get(position).getType() : TYPE_FOOTER;
    }

    @Override
    public int getItemCount() {
        return data.size() + 1;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int[] layouts = {R.layout.comment_footer_item, R.layout.comment_star_item, R.layout.comment_label_item,
                R.layout.comment_item, R.layout.comment_reply_item};
        return new Holder(LayoutInflater.from(context).inflate(layouts[viewType], parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        View view = holder.itemView;
        switch (getItemViewType(position)) {
            case 1:
                CommentData.DataBean.StarBean star = data.get(position).getStarBean();
                if (star != null) {
                    ((TextView) view.findViewById(R.id.tv_star)).setText(String.valueOf(star.getStar_avg()));
                    ((TextView) view.findViewById(R.id.tv_count)).setText(String.valueOf(star.getTotal_count()));
                }
                break;
            case 2:
                LinearLayout labels = view.findViewById(R.id.ll_labels);
                labels.removeAllViews();
                if (data.get(position).getTypeBean() != null) {
                    for (final CommentData.DataBean.TypeBean type : data.get(position).getTypeBean()) {
                        TextView label = (TextView) LayoutInflater.from(context).inflate(R.layout.comment_label, labels, false);
                        label.setText(type.getName() + " " + type.getCount());
                        label.setBackgroundResource(type.getSelected() == 1 ? R.drawable.small_corner_base_corner_bg : R.drawable.small_corner_normal_corner_bg);
                        label.setOnClickListener(v -> listener.onLabelClicked(type.getType()));
                        labels.addView(label);
                    }
                }
                break;
            case 3:
                final CommentData.DataBean.ItemsBean item = data.get(position).getItemsBean();
                ((TextView) view.findViewById(R.id.tv_user_name)).setText(item.getUser_name());
                ((TextView) view.findViewById(R.id.tv_star)).setText(String.valueOf(item.getStar()));
                ((TextView) view.findViewById(R.id.tv_text)).setText(item.getText());
                ((TextView) view.findViewById(R.id.tv_date)).setText(item.getCreated_at());
                view.findViewById(R.id.tv_reply).setOnClickListener(v -> listener.onReplyButtonClick(item.getId()));
                break;
            case 4:
                final CommentData.DataBean.ItemsBean.RepliesBean reply = data.get(position).getRepliesBean();
                ((TextView) view.findViewById(R.id.tv_text)).setText(reply.getText());
                ((TextView) view.findViewById(R.id.tv_date)).setText(reply.getCreated_at());
                view.findViewById(R.id.tv_delete).setOnClickListener(v -> listener.onDeleteReplyButtonClick(reply.getId()));
                break;
            default:
                int text = state == 1 ? R.string.comment_no_more : state == 3 ? R.string.comment_empty : R.string.loading;
                ((TextView) view.findViewById(R.id.tv_state)).setText(text);
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
