package com.dorrorel.manager.presenter;

import com.dorrorel.manager.entity.CommentData;
import com.dorrorel.manager.entity.CommentReply;

public interface CommentListContract {
    interface View {
        void onSuccess(CommentData commentData);

        void onError(String msg);

        void onReplySuccess(CommentReply commentReply);
        void onReplyDeleteSuccess(int id);
    }

    interface Presenter {
        void getData(int page, int type);
        void createReply(int commentID,String text);
        void deleteReply(int commentID);
    }
}
