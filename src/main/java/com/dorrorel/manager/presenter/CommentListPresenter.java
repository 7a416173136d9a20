package com.dorrorel.manager.presenter;

import android.os.Handler;

import com.dorrorel.manager.entity.CommentData;
import com.dorrorel.manager.entity.CommentReply;
import com.dorrorel.manager.entity.SuccessJson;
import com.dorrorel.manager.http.AlmasHttp;
import com.dorrorel.manager.http.AlmasRequastCallback;
import com.dorrorel.manager.http.GetUrl;
import com.dorrorel.manager.json.NullStringToEmptyAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class CommentListPresenter implements CommentListContract.Presenter {
    private final CommentListContract.View view;

    private final Handler handler;

    public CommentListPresenter(CommentListContract.View view) {
        this.view = view;
        handler = new Handler();
    }

    @Override
    public void createReply(int comment_id, String reply_str) {
        AlmasHttp almasHttp = new AlmasHttp();
        AlmasHttp.Param param = new AlmasHttp.Param();
        param.addBody("comment_id",comment_id);
        param.addBody("text",reply_str);
        almasHttp.send(AlmasHttp.POST, GetUrl.getCreateReply(), param, new AlmasRequastCallback() {
            @Override
            public void onSuccess(final String string) {
                handler.post(()->{
                    Gson gson = new GsonBuilder()
                            .disableHtmlEscaping()
                            .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                            .create();
                    SuccessJson successJson = gson.fromJson(string, SuccessJson.class);
                    if (successJson.getStatus() == 200) {
                        CommentReply commentReply = gson.fromJson(string,CommentReply.class);
                        view.onReplySuccess(commentReply);
                    } else {
                        view.onError(successJson.getMsg());
                    }
                });
            }

            @Override
            public void onFailure(Exception e, final String msg) {
                handler.post(()-> {
                    view.onError(msg);
                });
            }
        });
    }

    @Override
    public void deleteReply(int reply_id) {
        AlmasHttp almasHttp = new AlmasHttp();
        AlmasHttp.Param param = new AlmasHttp.Param();
        param.addBody("reply_id",reply_id);
        almasHttp.send(AlmasHttp.POST, GetUrl.getDeleteReply(), param, new AlmasRequastCallback() {
            @Override
            public void onSuccess(final String string) {
                handler.post(()->{
                    Gson gson = new GsonBuilder()
                            .disableHtmlEscaping()
                            .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                            .create();
                    SuccessJson successJson = gson.fromJson(string, SuccessJson.class);
                    if (successJson.getStatus() == 200) {

                        view.onReplyDeleteSuccess(reply_id);
                    } else {
                        view.onError(successJson.getMsg());
                    }
                });
            }

            @Override
            public void onFailure(Exception e, final String msg) {
                handler.post(()-> {
                    view.onError(msg);
                });
            }
        });
    }

    @Override
    public void getData(int page, int type) {
        AlmasHttp almasHttp = new AlmasHttp();
        AlmasHttp.Param param = new AlmasHttp.Param();
        param.addBody("type",type);
        param.addBody("id",3189);
        param.addBody("page",page);
        almasHttp.send(AlmasHttp.GET, GetUrl.getFoodComments(), param, new AlmasRequastCallback() {
            @Override
            public void onSuccess(final String string) {
                handler.post(()->{
                    Gson gson = new GsonBuilder()
                            .disableHtmlEscaping()
                            .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                            .create();
                    SuccessJson successJson = gson.fromJson(string, SuccessJson.class);
                    if (successJson.getStatus() == 200) {
                        CommentData commentData = gson.fromJson(string,CommentData.class);
                        view.onSuccess(commentData);
                    } else {
                        view.onError(successJson.getMsg());
                    }
                });
            }

            @Override
            public void onFailure(Exception e, final String msg) {
                handler.post(()-> {
                    view.onError(msg);
                });
            }
        });

    }
}
