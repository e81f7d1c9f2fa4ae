/*
 * Sends the user to the login screen or, when already logged in, to the withdraw web page, using
 * the activity given at construction.
 */
package com.talrivex.magnifier.utils;

import android.app.Activity;

import com.talrivex.magnifier.activity.account.LoginActivity;
import com.talrivex.magnifier.activity.web.WebActivity;
import com.talrivex.magnifier.controller.UserInfoManager;

/**
 * 提现前检查：未登录先去登录，否则打开提现页
 */
public class WithDrawChecker {

    private final Activity activity;

    public WithDrawChecker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Login state is read on each call, not cached.
     */
    public void checkWithdraw() {
        if (!UserInfoManager.getInstance().isLogin()) {
            LoginActivity.enter(activity);
        } else {
            WebActivity.openNewWebActivity(activity, "/account/withdraw.html", false, true);
        }
    }
}
