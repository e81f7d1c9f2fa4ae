/*
 * Holds one shared title, content and url set by setShare and sends them as plain text through the
 * system chooser. The chooser is titled with the share title, and the text is the content and the
 * url joined by a space.
 */
package com.talrivex.magnifier.utils;

import android.app.Activity;
import android.content.Intent;

import com.talrivex.magnifier.R;

/**
 * 分享：用系统的分享面板分享标题、内容和地址
 */
public class ShareUtil {

    /**
     * Single shared instance, so openShareBoard sends whatever setShare stored last, from any
     * caller.
     */
    private static final ShareUtil sInstance = new ShareUtil();

    private String title;
    private String content;
    private String url;

    public static ShareUtil getInstance() {
        return sInstance;
    }

    public void setShare(String title, String content, String url) {
        this.title = title;
        this.content = content;
        this.url = url;
    }

    public void openShareBoard(Activity activity, ShareResultListener listener) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, content + " " + url);
        // When no app can take the text, the listener is told instead of the chooser being
        // started; listener must be non-null here.
        if (send.resolveActivity(activity.getPackageManager()) == null) {
            listener.onNoApp();
            return;
        }
        activity.startActivity(Intent.createChooser(send, title));
    }

    /**
     * 分享面板给出的结果
     */
    public static class ShareResultListener {
        /**
         * By default this shows a toast; subclasses can override it.
         */
        public void onNoApp() {
            ToastUtil.showShortToastMsg(R.string.share_no_app);
        }
    }
}
