/*
 * Recharge screen showing the shared activity_simple layout. Its enter needs an Activity rather
 * than any Context.
 */
package com.talrivex.magnifier.activity.account.finance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talrivex.magnifier.R;
import com.talrivex.magnifier.activity.BaseActivity;

/**
 * 充值
 */
public class RechargeActivity extends BaseActivity {

    public static void enter(Activity activity) {
        activity.startActivity(new Intent(activity, RechargeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple);
    }
}
