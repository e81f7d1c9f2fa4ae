/*
 * WebActivity variant opened with a title. openWeb passes the URL unchanged, without adding the
 * host, and leaves sharing off.
 */
package com.talrivex.magnifier.activity.web;

import android.content.Context;
import android.content.Intent;

/**
 * 带标题的网页
 */
public class WebViewActivity extends WebActivity {

    public static void openWeb(Context context, String title, String url) {
        context.startActivity(new Intent(context, WebViewActivity.class)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_URL, url));
    }
}
