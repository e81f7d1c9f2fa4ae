/*
 * Sends a POST login request built from the stored login name and hashed password, and reports
 * start, success or failure through OnLoginListener. The request listener turns server replies
 * into typed errors: a 408 on loginName becomes NumberUnRegisterError. A body that fails to parse
 * as Response<LoginModel> is re-read as Response<String>, so a 406 on password becomes
 * PasswordError. Every failure releases RequestBuilder's current request at once, while on success
 * that release happens only in the static notifyWhenLoginSuccess, which login itself never calls.
 */
package com.talrivex.magnifier.presenter;

import android.text.TextUtils;

import cn.bvin.lib.module.net.volley.JsonParseError;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrivex.magnifier.config.ApiConfig;
import com.talrivex.magnifier.controller.UserInfoManager;
import com.talrivex.magnifier.model.gson.LoginModel;
import com.talrivex.magnifier.model.newmodel.Response;
import com.talrivex.magnifier.model.newmodel.commodity.CommodityUser;
import com.talrivex.magnifier.network.http.UpdateUmengDeviceId;
import com.talrivex.magnifier.request.RequestBuilder;
import com.talrivex.magnifier.request.ResponseError;
import com.talrivex.magnifier.utils.Util;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class LoginPresenter {

    /**
     * Kept after the request is sent so NumberUnRegisterError can hand back the name that was
     * entered.
     */
    private String loginName;
    private String password;

    private static final String KEY_LOGIN_NAME = "loginName";
    private static final String KEY_PASSWORD = "password";

    public interface OnLoginListener {
        void onLoginStart(Request<Response<LoginModel>> request);

        void onLoginSuccess(Response<LoginModel> response);

        void onLoginFailure(VolleyError error);
    }

    public LoginPresenter(String loginName, String password) {
        this.loginName = loginName;
        this.password = password;
    }

    public void login(final OnLoginListener listener) {
        Map<String, Object> mapParams = new HashMap<String, Object>();
        mapParams.put(KEY_LOGIN_NAME, loginName);
        // Only the MD5 output goes into the parameters; the plain password stays in the field and
        // is never sent.
        mapParams.put(KEY_PASSWORD, Util.MD5(password));

        RequestBuilder.with(ApiConfig.getHost() + "/user/login")
                .method(Request.Method.POST)
                .param(mapParams)
                .setResponseType(new TypeToken<Response<LoginModel>>() {
                }.getType())
                .useExtraHeader(true)
                .avoidFrequentlyRequest(true)
                .listen(new RequestBuilder.RequestStateListener<Response<LoginModel>>() {
                    @Override
                    public void onRequestStart(Request<Response<LoginModel>> request) {
                        if (listener != null) {
                            listener.onLoginStart(request);
                        }
                    }

                    @Override
                    public void onRequestSuccess(Response<LoginModel> responseLoginModel) {
                        if (listener != null) {
                            listener.onLoginSuccess(responseLoginModel);
                        }
                    }

                    @Override
                    public boolean determineResult(Response<LoginModel> responseLoginModel) {
                        // A null body counts as failure; otherwise the server's own success flag
                        // decides.
                        return responseLoginModel != null ? responseLoginModel.isSuccess() : false;
                    }

                    @Override
                    public VolleyError customerError(Response<LoginModel> responseLoginModel) {
                        // Code 408 with errparam "loginName", in any letter case, marks an
                        // unregistered account and carries the entered name; any other code, such
                        // as 406, becomes a plain ResponseError.
                        if (408 == responseLoginModel.getCode() && KEY_LOGIN_NAME.equalsIgnoreCase(responseLoginModel.getErrparam())) {
                            return new NumberUnRegisterError(responseLoginModel, loginName);
                        } else {
                            return new ResponseError(responseLoginModel);
                        }
                    }

                    @Override
                    public void onRequestFailure(Throwable throwable) {
                        // Released before the listener runs, so the release still happens when
                        // listener is null.
                        RequestBuilder.notifyCurrentRequestComplete();

                        if (listener != null) {
                            if (throwable instanceof VolleyError) {
                                // A parse error that still holds the raw body gets a second,
                                // looser parse so the server's code and errparam are not lost;
                                // with no body the parse error itself is reported.
                                if (throwable instanceof JsonParseError) {
                                    String originJson = ((JsonParseError) throwable).getOriginJson();
                                    if (TextUtils.isEmpty(originJson)) {
                                        listener.onLoginFailure((JsonParseError) throwable);
                                    } else {
                                        reParseResponse(originJson, listener);
                                    }
                                } else {
                                    listener.onLoginFailure((VolleyError) throwable);
                                }
                            } else {
                                // Non-Volley throwables are wrapped so the listener always
                                // receives a VolleyError.
                                listener.onLoginFailure(new VolleyError(throwable));
                            }
                        }
                    }
                })
                .send();
    }

    /**
     * Failed-password error whose response data holds the count of wrong attempts as a string.
     */
    public class PasswordError extends ResponseError {

        public PasswordError(Response response) {
            super(response);
        }

        /**
         * Data "3" gives 3, and missing data gives -1; data that is not a number string makes the
         * cast or Integer.valueOf throw.
         */
        public int getErrorTimes() {
            if (getResponse().getData() != null) {
                String times = (String) getResponse().getData();
                return Integer.valueOf(times);
            } else {
                return -1;
            }
        }
    }

    public class NumberUnRegisterError extends ResponseError {
        String number;

        public NumberUnRegisterError(Response response, String number) {
            super(response);
            this.number = number;
        }

        public String getNumber() {
            return number;
        }
    }

    /**
     * Reads the body with a String payload, where 406 with errparam "password" in any case becomes
     * PasswordError. Any other code gives ResponseError, and a null result from Gson gives a
     * generic VolleyError.
     */
    private void reParseResponse(String json, OnLoginListener listener) {
        Type t = new TypeToken<Response<String>>() {
        }.getType();
        Response<String> model = new Gson().fromJson(json, t);
        if (model != null) {
            if (406 == model.getCode() && KEY_PASSWORD.equalsIgnoreCase(model.getErrparam())) {
                listener.onLoginFailure(new PasswordError(model));
            } else {
                listener.onLoginFailure(new ResponseError(model));
            }
        } else {
            listener.onLoginFailure(new VolleyError("json is empty"));
        }
    }

    /**
     * Stores the logged-in user data before the device-id update, the request release and the
     * commodity user refresh run.
     */
    public static void notifyWhenLoginSuccess(LoginModel data) {
        UserInfoManager.getInstance().setModel(data);
        UpdateUmengDeviceId.getInstance().updateUmengDeviceId();
        //通知当前请求已完成
        RequestBuilder.notifyCurrentRequestComplete();
        //登录后,请求商品详情中用户属性
        CommodityUser.updateRightNow();
    }
}
