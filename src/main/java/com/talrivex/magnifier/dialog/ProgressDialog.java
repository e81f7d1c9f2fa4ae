/*
 * Static holder for at most one non-cancelable spinner dialog. show closes any earlier dialog
 * before creating a new one, and dismiss does nothing when no dialog exists.
 */
package com.talrivex.magnifier.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.talrivex.magnifier.R;

/**
 * 全局唯一的加载框
 */
public class ProgressDialog {

    private static Dialog sDialog;

    public static void showProgressDialog(Context context) {
        dismissProgressDialog();
        sDialog = new Dialog(context, R.style.ProgressDialog);
        sDialog.setContentView(new ProgressBar(context));
        sDialog.setCancelable(false);
        sDialog.show();
    }

    public static void dismissProgressDialog() {
        if (sDialog != null) {
            if (sDialog.isShowing()) {
                sDialog.dismiss();
            }
            // Cleared so a later dismiss is a no-op and the Context is no longer held.
            sDialog = null;
        }
    }
}
