/*
 * Profile screen showing the shared activity_simple layout. enter passes the caller's fromWeb flag
 * as a boolean extra.
 */
package com.talrivex.magnifier.activity.account.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talrivex.magnifier.R;
import com.talrivex.magnifier.activity.BaseActivity;

/**
 * 个人资料
 */
public class ProfileActivity extends BaseActivity {

    public static void enter(Activity activity, boolean fromWeb) {
        activity.startActivity(new Intent(activity, ProfileActivity.class).putExtra("fromWeb", fromWeb));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple);
    }
}
