/*
 * Shows a paged list of comments with their replies and lets the user add or delete replies. The
 * presenter loads pages by number and filter type, and each result comes back through onSuccess,
 * which flattens it into commentRecycleData as typed rows for the adapter. Scrolling to the end
 * asks for the next page based on lastData, and choosing a label restarts at page 1. Reply and
 * delete actions go through dialogs to the presenter, whose callbacks patch the flat list in place
 * instead of reloading it.
 */
package com.dorrorel.manager.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.manager.R;
import com.dorrorel.manager.adapter.CommentListAdapter;
import com.dorrorel.manager.dialog.InputDialog;
import com.dorrorel.manager.dialog.WarningDialog;
import com.dorrorel.manager.entity.CommentData;
import com.dorrorel.manager.entity.CommentRecycleData;
import com.dorrorel.manager.entity.CommentReply;
import com.dorrorel.manager.interfaces.EndlessRecyclerOnScrollListener;
import com.dorrorel.manager.interfaces.HeadLayoutClkInterfaces;
import com.dorrorel.manager.presenter.CommentListContract;
import com.dorrorel.manager.presenter.CommentListPresenter;
import com.dorrorel.manager.utils.BtnUtil;
import com.dorrorel.manager.view.HeadLayout;

import java.util.ArrayList;

/**
 * 评论列表
 */
public class CommentListActivity extends BaseActivity implements CommentListContract.View, CommentListAdapter.ButtenClickListener {

    @BindView(R.id.head)
    HeadLayout head;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;

    /**
     * Filter type sent with every page request; onLabelClicked replaces it, so pages loaded later
     * keep the chosen filter.
     */
    private int type = 1;
    /**
     * Most recent page response, null until the first load succeeds; its current_page and
     * last_page drive paging.
     */
    private CommentData lastData = null;
    private CommentListAdapter recycleAdapter;
    /**
     * Flat row list given to the adapter: row type 1 is the star summary, 2 the type summary, 3 a
     * comment and 4 a reply. It is changed in place and then notifyDataSetChanged is called.
     */
    private ArrayList<CommentRecycleData> commentRecycleData = new ArrayList<>();
    private Handler handler;
    private InputDialog inputDialog;
    CommentListPresenter presenter;


    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        ButterKnife.bind(this);
        head.setTitleWithLeft(getResources().getString(R.string.comment), R.string.back_font);
        head.setHeadClkListener(new HeadLayoutClkInterfaces() {
            @Override
            public void RightConfirmClkListener() {

            }

            @Override
            public void leftClkListener() {
                finish();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(linearLayoutManager);
        recycleAdapter = new CommentListAdapter(this, commentRecycleData,
                CommentListActivity.this);
        recycleView.setAdapter(recycleAdapter);
        recycleView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // With no page loaded yet, page 1 is requested again. Otherwise the next page is
                // asked for until current_page reaches last_page, after which the adapter is put
                // in state 1, the same state onSuccess sets on the last page.
                if (lastData != null) {
                    if (lastData.getData().getCurrent_page() < lastData.getData().getLast_page()) {
                        presenter.getData(lastData.getData().getCurrent_page() + 1, type);
                    } else if (lastData.getData().getCurrent_page() >= lastData.getData().getLast_page()) {
                        recycleAdapter.setState(1);
                        recycleAdapter.notifyDataSetChanged();
                    }
                } else {
                    presenter.getData(1, type);
                }
            }
        });

        handler = new Handler();
        presenter = new CommentListPresenter(CommentListActivity.this);
        presenter.getData(1, type);
    }

    /**
     * 将标题和内容转化成一组集合
     *
     * @param data
     */
    private void addCommentDataToRecycleData(CommentData data) {
        // Page 1 starts a new list, so old rows go and the two summary rows are placed first;
        // later pages are only appended. Example: page 1 with two comments, the first having one
        // reply, gives row types 1, 2, 3, 4, 3.
        if (data.getData().getCurrent_page() == 1) {
            commentRecycleData.clear();
            CommentRecycleData titleData = new CommentRecycleData(1);
            titleData.setStarBean(data.getData().getStar());
            commentRecycleData.add(titleData);
            CommentRecycleData typeData = new CommentRecycleData(2);
            typeData.setTypeBean(data.getData().getType());
            commentRecycleData.add(typeData);
        }

        for (CommentData.DataBean.ItemsBean item : data.getData().getItems()) {
            CommentRecycleData commentRecycleData1 = new CommentRecycleData(3);
            commentRecycleData1.setItemsBean(item);
            commentRecycleData.add(commentRecycleData1);
            // Each comment's replies follow it directly, which onReplySuccess relies on when it
            // inserts after the comment row.
            for (CommentData.DataBean.ItemsBean.RepliesBean rep : item.getReplies()) {
                CommentRecycleData commentRecycleData2 = new CommentRecycleData(4);
                commentRecycleData2.setRepliesBean(rep);
                commentRecycleData.add(commentRecycleData2);
            }
        }
        recycleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(CommentData data) {
        lastData = data;
        addCommentDataToRecycleData(lastData);
        // A response with last_page 0 ends in state 3 even when this first check also matched,
        // since state 3 is set second.
        if (lastData.getData().getCurrent_page() == lastData.getData().getLast_page()) {
            recycleAdapter.setState(1);
            recycleAdapter.notifyDataSetChanged();
        }
        if (lastData.getData().getLast_page() == 0) {
            recycleAdapter.setState(3);
            recycleAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onError(String msg) {
        loadingDialog.hide();
        WarningDialog dialog = new WarningDialog(CommentListActivity.this, R.style.dialog, msg);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onReplySuccess(CommentReply commentReply) {
        // The sending dialog is closed and dropped so the next reply opens a fresh one.
        loadingDialog.hide();
        if (inputDialog != null) {
            inputDialog.hide();
            inputDialog = null;
        }
        // The reply is inserted right after its comment row, so it shows as the first reply under
        // that comment. The loop must break after the insert, because continuing the for-each over
        // a list it just changed would throw ConcurrentModificationException.
        for (CommentRecycleData recycleData : commentRecycleData) {
            if (recycleData.getType() == 3 &&
                    recycleData.getItemsBean().getId() == commentReply.getData().getComment_id()) {
                int index = commentRecycleData.indexOf(recycleData);
                CommentRecycleData itemsBean = new CommentRecycleData(4);
                CommentData.DataBean.ItemsBean.RepliesBean repliesBean =
                        new CommentData.DataBean.ItemsBean.RepliesBean();
                repliesBean.setText(commentReply.getData().getText());
                repliesBean.setCreated_at(commentReply.getData().getCreated_at());
                repliesBean.setType(commentReply.getData().getType());
                repliesBean.setId(commentReply.getData().getId());
                itemsBean.setRepliesBean(repliesBean);
                commentRecycleData.add(index + 1, itemsBean);
                recycleAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onReplyDeleteSuccess(int id) {
        loadingDialog.hide();
        if (inputDialog != null) {
            inputDialog.hide();
            inputDialog = null;
        }
        // Only the first reply row with this id is removed; the break also stops the for-each from
        // continuing over the list it just changed.
        for (CommentRecycleData recycleData : commentRecycleData) {
            if (recycleData.getType() == 4 &&
                    recycleData.getRepliesBean().getId() == id) {
                commentRecycleData.remove(recycleData);
                recycleAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onReplyButtonClick(int id) {
        // Any open reply dialog is closed first so at most one is held in inputDialog.
        if (inputDialog != null) {
            inputDialog.hide();
            inputDialog = null;
        }
        inputDialog = new InputDialog(this, R.style.dialog,
                getResources().getString(R.string.input_reply_content), re -> {
            // The reply is sent only when BtnUtil.isFastClick() returns true; onReplySuccess and
            // onError both hide the loading dialog shown here.
            if (BtnUtil.isFastClick()) {
                loadingDialog.show();
                presenter.createReply(id, re);
            }
        });
        inputDialog.setEditPasstHintPlaceHolder(getResources().getString(R.string.input_reply_content));
        inputDialog.setConfirmBtnText(getResources().getString(R.string.confirm_send));
        inputDialog.setCancelBtnText(getResources().getString(R.string.back_text));
        inputDialog.setCancelable(false);
        inputDialog.show();

    }

    @Override
    public void onDeleteReplyButtonClick(int replyId) {
        // Deletion needs confirmation; on confirm the presenter is asked to delete, and
        // onReplyDeleteSuccess then removes the row.
        WarningDialog modifyNoPrice = new WarningDialog(this, R.style.dialog,
                getResources().getString(R.string.delete_confirm_comment), () -> {
            if (BtnUtil.isFastClick()) {
                loadingDialog.show();
                presenter.deleteReply(replyId);
            }
        });
        modifyNoPrice.setConfirmBtnText(getResources().getString(R.string.confirm_str));
        modifyNoPrice.setCancelBtnText(getResources().getString(R.string.reject_no_str));
        modifyNoPrice.setCancelable(false);
        modifyNoPrice.show();
    }

    @Override
    public void onLabelClicked(int type) {
        // The new filter is kept for paging, and page 1 is requested so
        // addCommentDataToRecycleData clears the old rows.
        this.type = type;
        presenter.getData(1,type);
    }
}
