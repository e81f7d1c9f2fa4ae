/*
 * Home screen whose buttons open the login page and the about page. enter starts it with an int
 * extra under "position".
 */
package com.talrivex.magnifier.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talrivex.magnifier.R;
import com.talrivex.magnifier.activity.account.LoginActivity;

public class MainActivity extends BaseActivity {

    public static void enter(Context context, int position) {
        context.startActivity(new Intent(context, MainActivity.class).putExtra("position", position));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The one-argument LoginActivity.enter passes false for both goMain and reLogin.
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.enter(MainActivity.this);
            }
        });
        findViewById(R.id.btn_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The about page is started directly by its class, not through an enter helper.
                startActivity(new Intent(MainActivity.this, AboutActivity.class));
            }
        });
    }
}
