/*
 * Screen for applying to become a partner, showing the shared activity_simple layout. It has no
 * enter helper, so callers build its intent themselves.
 */
package com.talrivex.magnifier.activity.promoter;

import android.os.Bundle;

import com.talrivex.magnifier.R;
import com.talrivex.magnifier.activity.BaseActivity;

/**
 * 申请成为合伙人
 */
public class PromoterApplyReasonActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple);
    }
}
