/*
 * Writes info-level messages to the Android log under one fixed tag.
 */
package com.talrivex.magnifier.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "magnifier";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
