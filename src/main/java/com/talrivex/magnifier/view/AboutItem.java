/*
 * Builds a horizontal row in code: a title read from the android:text attribute takes all spare
 * width, and a content text view on the right is filled later through setContentText.
 */
package com.talrivex.magnifier.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 关于页的一行：左边标题（android:text），右边内容
 */
public class AboutItem extends LinearLayout {

    private final TextView mContent;

    public AboutItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        // Reads only android:text; index 0 matches the one-entry attribute array, and the
        // TypedArray is recycled as soon as it is read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        TextView title = new TextView(context);
        title.setText(a.getText(0));
        a.recycle();
        // Zero width with weight 1 gives the title all leftover width, which pushes the content
        // view to the right edge.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mContent = new TextView(context);
        addView(mContent, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setContentText(String text) {
        mContent.setText(text);
    }
}
