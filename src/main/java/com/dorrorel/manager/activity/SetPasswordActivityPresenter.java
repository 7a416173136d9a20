/*
 * Sends a new password for a mobile number to the server and reports the outcome to the view. The
 * request goes through AlmasHttp, and both the success and failure callbacks hop onto the Handler
 * supplied by the activity before touching the view. As a result the view is only called on that
 * Handler's thread. A reply is judged by its status field, and for any status other than 200 its
 * msg is what the view shows.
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

public class SetPasswordActivityPresenter implements SetPasswordActivityContract.SetPasswordActivityPresenterImp{

    /**
     * Kept for the whole request and never cleared here, which is why the activity checks
     * isDestroyed in its callbacks.
     */
    public SetPasswordActivityContract.SetPasswordActivityImp view;
    private Handler handler;
    /**
     * Holds the last non-200 reply parsed by this presenter.
     */
    private SuccessJson errorJson;

    public SetPasswordActivityPresenter(SetPasswordActivityContract.SetPasswordActivityImp view , Handler handler){
        this.view = view;
        this.handler = handler;
    }

    @Override
    public void retrievePassword(String phone, String password, String password_confirmation) {
        AlmasHttp http = new AlmasHttp();
        AlmasHttp.Param param = new AlmasHttp.Param();
        // The two values typed by the user go in as password and password_confirmation, next to
        // the mobile number.
        param.addBody("mobile",phone);
        param.addBody("password",password);
        param.addBody("password_confirmation",password_confirmation);
        http.send(AlmasHttp.POST, GetUrl.retrievePasswordUrl(), param, new AlmasRequastCallback() {
            @Override
            public void onSuccess(String resString) {
                // Parsing and the view call run on the Handler's thread, not on the thread that
                // delivered the HTTP callback.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
                            SuccessJson successJson = gson.fromJson(resString, SuccessJson.class);
                            // Only status 200 counts as success. Any other status passes the
                            // reply's msg to the view. An empty body or a JSON syntax error is
                            // also reported to the view as an error.
                            if(successJson != null && successJson.getStatus() == 200){
                                view.successRetrivePass();
                            }else{
                                errorJson  = gson.fromJson(resString, SuccessJson.class);
                                view.errorRetrivePass(errorJson != null ? errorJson.getMsg() : Global.error());
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            view.errorRetrivePass(e.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onFailure(Exception e, String response) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Passes the present failure's message to the view.
                            view.errorRetrivePass(response);
                        } catch (Exception ee) {
                            // Any exception thrown by the view call is printed and dropped, so it
                            // does not escape the posted Runnable.
                            ee.printStackTrace();
                        }
                    }
                });

            }
        });
    }
}
