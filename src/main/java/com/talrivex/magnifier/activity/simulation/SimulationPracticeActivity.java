/*
 * Simulation practice screen showing the shared activity_simple layout. enter starts it from any
 * Context.
 */
package com.talrivex.magnifier.activity.simulation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talrivex.magnifier.R;
import com.talrivex.magnifier.activity.BaseActivity;

/**
 * 模拟实战
 */
public class SimulationPracticeActivity extends BaseActivity {

    public static void enter(Context context) {
        context.startActivity(new Intent(context, SimulationPracticeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple);
    }
}
