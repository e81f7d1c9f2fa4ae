/*
 * Transfer and remittance confirmation screen over the shared activity_simple layout. Its title is
 * a string resource id passed by the caller through enter.
 */
package com.talrivex.magnifier.activity.account.finance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talrivex.magnifier.R;
import com.talrivex.magnifier.activity.BaseActivity;

/**
 * 转账汇款确认，标题由打开方给出
 */
public class TransferActivity extends BaseActivity {

    public static void enter(Context context, int titleRes) {
        context.startActivity(new Intent(context, TransferActivity.class).putExtra("titleRes", titleRes));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the titleRes extra, the title falls back to transfer_remit.
        setTitle(getIntent().getIntExtra("titleRes", R.string.transfer_remit));
        setContentView(R.layout.activity_simple);
    }
}
