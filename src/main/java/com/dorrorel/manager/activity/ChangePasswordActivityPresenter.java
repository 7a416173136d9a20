/*
 * Sends the change-password request and turns its outcome into one of the two view callbacks.
 * changePassword posts the old password, new password and confirmation as form fields to the
 * change-password URL. The HTTP client's success and failure callbacks are both re-posted to the
 * Handler given at construction, so the view is called on that Handler's thread. A response counts
 * as success only when it parses and its status is 200; anything else reaches errorChangePassword
 * with the server message, a default text or the exception message.
 */
package com.dorrorel.manager.activity;

import android.os.Handler;

import com.dorrorel.manager.entity.SuccessJson;
import com.dorrorel.manager.http.AlmasHttp;
import com.dorrorel.manager.http.AlmasRequastCallback;
import com.dorrorel.manager.http.GetUrl;
import com.dorrorel.manager.json.NullStringToEmptyAdapterFactory;
import com.dorrorel.manager.utils.Global;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

public class ChangePasswordActivityPresenter implements ChangePasswordActivityContract.ChangePasswordActivityPresenterImp{

    /**
     * Held strongly; the posted runnables call it whenever the response arrives.
     */
    public ChangePasswordActivityContract.ChangePasswordActivityImp view;
    private Handler handler;
    public ChangePasswordActivityPresenter(ChangePasswordActivityContract.ChangePasswordActivityImp activity, Handler handler){
        view=activity;
        this.handler=handler;
    }

    @Override
    public void changePassword(String oldPass, String pass, String passAgain) {
        // A new client and parameter set are built on each call, so two quick calls send two
        // independent requests.
        AlmasHttp http=new AlmasHttp();
        AlmasHttp.Param param=new AlmasHttp.Param();
        param.addBody("old_password",oldPass);
        param.addBody("password",pass);
        param.addBody("password_confirmation",passAgain);
        http.send(AlmasHttp.POST, GetUrl.changePassword(), param, new AlmasRequastCallback() {
            @Override
            public void onSuccess(final String resJson) {
                // Posting moves the parsing and the view call off the client's callback thread
                // onto the Handler's looper.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Gson gson = new GsonBuilder()
                                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<SuccessJson>())
                                    .create();
                            SuccessJson successJson = gson.fromJson(resJson, SuccessJson.class);
                            // A body with status 200 calls successChangePassword; a body with
                            // status 422, or one that parses to null, goes to the error branch.
                            if(successJson != null && successJson.getStatus()== 200){
                                view.successChangePassword();
                            }else{
                                // Stored in a field so that the last rejected response is kept.
                                errorJson = gson.fromJson(resJson, SuccessJson.class);
                                // Falls back to Global.error() when parsing gives null, so the
                                // view always gets some text.
                                view.errorChangePassword(errorJson != null ? errorJson.getMsg() : Global.error());
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            view.errorChangePassword(e.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onFailure(Exception e, final String strMsg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Shows the failure message passed to this callback.
                            view.errorChangePassword(strMsg);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
    private SuccessJson errorJson;
}
