/*
 * Lays out a back button and a title in one row. The title comes from android:text, or from the
 * hosting activity's title when that is empty, and setTitle can replace it later. A back click
 * goes to BaseActivity.backBtnListener when the context is a BaseActivity, or else finishes a
 * plain Activity.
 */
package com.talrivex.magnifier.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivex.magnifier.R;
import com.talrivex.magnifier.activity.BaseActivity;

/**
 * 标题栏：返回按钮和标题（android:text，没有时用页面的标题）
 */
public class TitleBar extends LinearLayout {

    private final TextView mTitle;

    public TitleBar(final Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        Button back = new Button(context);
        back.setText(R.string.back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A context that is neither, for example a wrapper around an activity, makes the
                // click do nothing.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).backBtnListener(v);
                } else if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        addView(back);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence title = a.getText(0);
        a.recycle();
        // Falls back only when the context itself is an Activity; otherwise an empty attribute
        // leaves the title blank.
        if (TextUtils.isEmpty(title) && context instanceof Activity) {
            title = ((Activity) context).getTitle();
        }
        mTitle = new TextView(context);
        mTitle.setText(title);
        // Zero width with weight 1 lets the title fill the space after the button.
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }
}
