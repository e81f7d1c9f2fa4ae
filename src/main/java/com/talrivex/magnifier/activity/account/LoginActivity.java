/*
 * Login screen that hands the typed name and password to LoginPresenter and reacts to its
 * callbacks. A non-cancelable progress dialog shows while the request runs. On success the login
 * data goes to LoginPresenter.notifyWhenLoginSuccess and the screen finishes; on failure a toast
 * is chosen by error type. Both end paths dismiss the dialog first.
 */
package com.talrivex.magnifier.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.talrivex.magnifier.R;
import com.talrivex.magnifier.activity.BaseActivity;
import com.talrivex.magnifier.dialog.ProgressDialog;
import com.talrivex.magnifier.model.gson.LoginModel;
import com.talrivex.magnifier.model.newmodel.Response;
import com.talrivex.magnifier.presenter.LoginPresenter;
import com.talrivex.magnifier.request.ResponseError;
import com.talrivex.magnifier.utils.ToastUtil;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements LoginPresenter.OnLoginListener {

    public static void enter(Activity activity) {
        enter(activity, false, false);
    }

    /**
     * goMain and reLogin travel as boolean extras of the same names.
     */
    public static void enter(Activity activity, boolean goMain, boolean reLogin) {
        activity.startActivity(new Intent(activity, LoginActivity.class)
                .putExtra("goMain", goMain)
                .putExtra("reLogin", reLogin));
    }

    private EditText mLoginName;
    private EditText mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mLoginName = (EditText) findViewById(R.id.et_login_name);
        mPassword = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new presenter is built for each click. Only the name is trimmed, so spaces in
                // the password are kept.
                new LoginPresenter(mLoginName.getText().toString().trim(), mPassword.getText().toString())
                        .login(LoginActivity.this);
            }
        });
    }

    @Override
    public void onLoginStart(Request<Response<LoginModel>> request) {
        // ProgressDialog holds one dialog globally, so a second start replaces the first instead
        // of stacking.
        ProgressDialog.showProgressDialog(this);
    }

    @Override
    public void onLoginSuccess(Response<LoginModel> response) {
        ProgressDialog.dismissProgressDialog();
        // Called before finish, so the handler runs while this activity is still alive.
        LoginPresenter.notifyWhenLoginSuccess(response.getData());
        finish();
    }

    @Override
    public void onLoginFailure(VolleyError error) {
        ProgressDialog.dismissProgressDialog();
        // Checks run in order and the first match wins. For example, a PasswordError with 3 error
        // times formats password_error with 3.
        if (error instanceof LoginPresenter.PasswordError) {
            ToastUtil.showLongToastMsg(getString(R.string.password_error, ((LoginPresenter.PasswordError) error).getErrorTimes()));
        } else if (error instanceof LoginPresenter.NumberUnRegisterError) {
            ToastUtil.showLongToastMsg(getString(R.string.number_unregister, ((LoginPresenter.NumberUnRegisterError) error).getNumber()));
        } else if (error instanceof ResponseError && error.getMessage() != null) {
            ToastUtil.showLongToastMsg(error.getMessage());
        } else {
            // Reached for a ResponseError without a message and for every other error type.
            ToastUtil.showShortToastMsg(R.string.network_error);
        }
    }
}
