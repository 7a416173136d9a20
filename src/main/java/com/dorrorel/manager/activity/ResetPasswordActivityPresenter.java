/*
 * Sends the two network requests of the reset-password flow and reports the results to the view.
 * Each AlmasHttp callback is reposted onto the handler given at construction, so the view is
 * called on that handler's thread. Responses are parsed with Gson, mapping null strings to empty
 * ones; status 200 counts as success, any other status reports the server msg, and a parse error
 * reports the exception message. Both requests report every failure through errorSencCode, and
 * after destroyViews the null handler or view makes late results be dropped.
 */
package com.dorrorel.manager.activity;

import android.os.Handler;

import com.dorrorel.manager.entity.SuccessJson;
import com.dorrorel.manager.entity.UserLoginJson;
import com.dorrorel.manager.http.AlmasHttp;
import com.dorrorel.manager.http.AlmasRequastCallback;
import com.dorrorel.manager.http.GetUrl;
import com.dorrorel.manager.json.NullStringToEmptyAdapterFactory;
import com.dorrorel.manager.utils.Global;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

public class ResetPasswordActivityPresenter implements ResetPasswordActivityContract.ResetPasswordActivityPresenterImp {

    /**
     * These fields keep the last parsed responses; destroyViews clears them.
     */
    private SuccessJson successCheckCode;
    private SuccessJson errorJson ;
    private UserLoginJson successCheckMobile;
    public ResetPasswordActivityContract.ResetPasswordActivityImp view;
    private Handler handler;

    /**
     * The handler should belong to the main thread, because the view methods it runs update the
     * UI.
     */
    public ResetPasswordActivityPresenter(ResetPasswordActivityContract.ResetPasswordActivityImp  view ,Handler handler){
        this.view = view;
        this.handler = handler;
    }

    /**
     * 发送验证码
     * @param masker
     */
    @Override
    public void sendCode(String masker) {
        AlmasHttp http = new AlmasHttp();
        AlmasHttp.Param param = new AlmasHttp.Param();
        param.addBody("mobile",masker);
        http.send(AlmasHttp.POST,
                GetUrl.sendCheckCodeUrl(), param, new AlmasRequastCallback() {
                    @Override
                    public void onSuccess(final String resString) {
                       // Copying the field to a local keeps a destroyViews call that runs in
                       // between from causing a null dereference at post.
                       final Handler h = handler;
                       if (h == null) return;
                       h.post(new Runnable() {
                           @Override
                           public void run() {
                                // The view is checked again inside the Runnable, because
                                // destroyViews may run after the post but before this code
                                // executes.
                                if (view == null) return;
                                try{
                                    Gson gson = new GsonBuilder()
                                            .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
                                    successCheckCode = gson.fromJson(resString, SuccessJson.class);
                                    // A body such as {"status":200,...} leads to successSencCode.
                                    // Any other status, or a null parse result, goes to the error
                                    // branch.
                                    if(successCheckCode != null && successCheckCode.getStatus() == 200) {
                                        view.successSencCode();
                                    } else {
                                        // The parsed error is kept in a field, and its msg is
                                        // shown. A transport failure reports its own cause.
                                        errorJson = gson.fromJson(resString, SuccessJson.class);
                                        // Gson returns null for an empty body, in which case the
                                        // generic Global.error() text is shown.
                                        view.errorSencCode(errorJson != null ? errorJson.getMsg() : Global.error());
                                    }
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    // For malformed JSON, the exception message itself is shown to
                                    // the user.
                                    view.errorSencCode(e.getMessage());
                                }
                           }
                       });
                    }

                    @Override
                    public void onFailure(Exception ex, final String cause) {
                       final Handler h = handler;
                       if (h == null) return;
                       h.post(new Runnable() {
                           @Override
                           public void run() {
                               if (view == null) return;
                               // The view is told the transport failure's own cause.
                               try{
                                   view.errorSencCode(cause);
                               } catch (Exception e){
                                    e.printStackTrace();
                               }
                           }
                       });
                    }
                });
    }

    /**
     * 校验手机号 并获取 access_token
     * @param mobile
     * @param checkCode
     */
    @Override
    public void checkMerchantMobile(String mobile ,String checkCode) {
        // Builds a form body with the mobile number, the check code, client credentials and a
        // grant type. The response is parsed as UserLoginJson, whose data carries the tokens.
        AlmasHttp http = new AlmasHttp();
        AlmasHttp.Param param = new AlmasHttp.Param();
        // Spaces are stripped here because the activity passes the formatted phone text.
        param.addBody("mobile",mobile.replace(" ",""));
        param.addBody("check_code",checkCode);
        param.addBody("client_id","YOUR_CLIENT_ID");
        param.addBody("client_secret","YOUR_CLIENT_SECRET");
        param.addBody("grant_type","merchant_verify");
        http.send(AlmasHttp.POST,
                GetUrl.checkMobileUrl(), param, new AlmasRequastCallback() {
                    @Override
                    public void onSuccess(final String resString) {
                        final Handler h = handler;
                        if (h == null) return;
                        h.post(new Runnable() {
                            @Override
                            public void run() {
                                    if (view == null) return;
                                    try{
                                        Gson gson = new GsonBuilder()
                                                .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
                                        successCheckMobile = gson.fromJson(resString, UserLoginJson.class);
                                        if(successCheckMobile != null && successCheckMobile.getStatus() == 200) {
                                            view.successCheckMoble(successCheckMobile.getData());
                                        } else{
                                            // A non-200 response is parsed again as SuccessJson to
                                            // read its msg, and is reported through errorSencCode,
                                            // the same channel used for code-sending errors.
                                            errorJson = gson.fromJson(resString, SuccessJson.class);
                                            view.errorSencCode(errorJson != null ? errorJson.getMsg() : Global.error());
                                        }
                                    } catch (JsonSyntaxException e) {
                                        e.printStackTrace();
                                        view.errorSencCode(e.getMessage());
                                    }
                            }
                        });
                    }

                    @Override
                    public void onFailure(Exception ex, final String cause) {
                        final Handler h = handler;
                        if (h == null) return;
                        h.post(new Runnable() {
                            @Override
                            public void run() {
                                if (view == null) return;
                                try{
                                  view.errorSencCode(cause);
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
    }

    //释放引用
    public void destroyViews() {
        // Once the handler and view are null, callbacks that are still pending return without
        // touching the view.
        if (successCheckCode != null) {
            successCheckCode = null;
        }
        if (errorJson != null) {
            errorJson = null;
        }
        if (handler != null) {
            handler = null;
        }
        if(view != null){
            view = null;
        }
    }
}
