/*
 * Alert telling the user that a new version is downloading. Its single positive button has no
 * listener, so a tap just closes the dialog.
 */
package com.talrivex.magnifier.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.talrivex.magnifier.R;

/**
 * 提示新版本正在下载
 */
public class DownApkDialog extends AlertDialog {

    public DownApkDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.apk_downloading));
        setButton(BUTTON_POSITIVE, context.getString(R.string.positive), (OnClickListener) null);
    }
}
