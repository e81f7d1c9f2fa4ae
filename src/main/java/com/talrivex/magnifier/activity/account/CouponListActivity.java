/*
 * Coupon list screen that shows the shared activity_simple layout. enter starts it from any
 * Context, not only an Activity.
 */
package com.talrivex.magnifier.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talrivex.magnifier.R;
import com.talrivex.magnifier.activity.BaseActivity;

/**
 * 优惠券列表
 */
public class CouponListActivity extends BaseActivity {

    public static void enter(Context context) {
        context.startActivity(new Intent(context, CouponListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple);
    }
}
