/*
 * On each broadcast it receives, it checks the active network and shows the network error toast
 * when there is none or it is not connected; it never reports a connection coming back.
 */
package com.talrivex.magnifier.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talrivex.magnifier.R;

/**
 * 网络断开时提示
 */
public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            ToastUtil.showShortToastMsg(R.string.network_error);
        }
    }
}
