package com.dorrorel.manager.user;

import android.os.Handler;

import com.dorrorel.manager.entity.UserLoginJson;
import com.dorrorel.manager.http.AlmasHttp;
import com.dorrorel.manager.http.AlmasRequastCallback;
import com.dorrorel.manager.http.GetUrl;
import com.dorrorel.manager.json.NullStringToEmptyAdapterFactory;
import com.dorrorel.manager.utils.Global;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

/**
 * 用手机号和密码登录，结果在handler的线程上交给页面
 */
public class LoginActivityPresenter implements LoginActivityContract.LoginActivityPresenterImp {
    private LoginActivityContract.LoginActivityImp view;
    private Handler handler;

    public LoginActivityPresenter(LoginActivityContract.LoginActivityImp view, Handler handler) {
        this.view = view;
        this.handler = handler;
    }

    @Override
    public void login(String userName, String pass) {
        AlmasHttp http = new AlmasHttp();
        AlmasHttp.Param param = new AlmasHttp.Param();
        param.addBody("mobile", userName.trim());
        param.addBody("password", pass);
        param.addBody("client_id", "YOUR_CLIENT_ID");
        param.addBody("client_secret", "YOUR_CLIENT_SECRET");
        param.addBody("grant_type", "password");
        http.send(AlmasHttp.POST, GetUrl.loginUrl(), param, new AlmasRequastCallback() {
            @Override
            public void onSuccess(final String resString) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Gson gson = new GsonBuilder()
                                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
                            UserLoginJson loginJson = gson.fromJson(resString, UserLoginJson.class);
                            if (loginJson == null) {
                                view.errorLogin(Global.error());
                            } else if (loginJson.getStatus() == 200) {
                                view.successLogin(loginJson);
                            } else {
                                view.errorLogin(loginJson.getMsg());
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            view.errorLogin(Global.error());
                        }
                    }
                });
            }

            @Override
            public void onFailure(Exception e, final String msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.errorLogin(msg);
                    }
                });
            }
        });
    }
}
