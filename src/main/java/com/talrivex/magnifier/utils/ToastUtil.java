package com.talrivex.magnifier.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.talrivex.magnifier.App;

/**
 * Toasts are shown on the main thread, since the JavaScript bridge calls come on another one.
 */
public class ToastUtil {

    public static void showLongToastMsg(final String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public static void showShortToastMsg(int resId) {
        show(App.getAppContext().getString(resId), Toast.LENGTH_SHORT);
    }

    private static void show(final String msg, final int duration) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(App.getAppContext(), msg, duration).show();
            }
        });
    }
}
