/*
 * Singleton that keeps the logged-in user's LoginModel as Gson JSON in the private "user_info"
 * preferences. Every read parses a fresh copy, and login state, token and user secret are all
 * derived from that stored model.
 */
package com.talrivex.magnifier.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talrivex.magnifier.App;
import com.talrivex.magnifier.model.gson.LoginModel;

/**
 * 保存登录用户的会话
 */
public class UserInfoManager {

    private static final String KEY_LOGIN_MODEL = "login_model";
    private static final UserInfoManager sInstance = new UserInfoManager();

    public static UserInfoManager getInstance() {
        return sInstance;
    }

    private SharedPreferences prefs() {
        return App.getAppContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    public void setModel(LoginModel model) {
        prefs().edit().putString(KEY_LOGIN_MODEL, new Gson().toJson(model)).apply();
    }

    public LoginModel getModel() {
        String json = prefs().getString(KEY_LOGIN_MODEL, null);
        // Each call returns a new object, so changing it alters nothing stored until setModel is
        // called again.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, LoginModel.class);
    }

    /**
     * Logged in means a non-empty token, so a stored model without tokenInfo counts as logged out.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    public String getToken() {
        LoginModel model = getModel();
        return model == null || model.getTokenInfo() == null ? null : model.getTokenInfo().getToken();
    }

    public String getUserSecret() {
        LoginModel model = getModel();
        return model == null || model.getTokenInfo() == null ? null : model.getTokenInfo().getUserSecret();
    }

    /**
     * Removes only the login model from user_info. Other preference files such as app_prefs are
     * untouched.
     */
    public void clear() {
        prefs().edit().remove(KEY_LOGIN_MODEL).apply();
    }
}
