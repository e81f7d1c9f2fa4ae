/*
 * Started with an apk_url extra, the service downloads that file on a new thread into a fixed file
 * name in the external cache directory, or the internal one when external is unavailable. It then
 * posts back to the main thread to open the package installer or show the network error toast. It
 * never binds, and it asks not to be restarted after being killed.
 */
package com.talrivex.magnifier.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.talrivex.magnifier.R;
import com.talrivex.magnifier.utils.Logger;
import com.talrivex.magnifier.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 在后台下载新版本的安装包，下载完打开安装界面
 */
public class DownloadService extends Service {

    private static final String APK_TYPE = "application/vnd.android.package-archive";

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent or a missing extra ends this start at once.
        final String url = intent == null ? null : intent.getStringExtra("apk_url");
        if (url == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        File cacheDir = getExternalCacheDir();
        // Every download uses the same file name, so a new download overwrites the previous file.
        final File apk = new File(cacheDir != null ? cacheDir : getCacheDir(), "magnifier.apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean done = download(url, apk);
                // Starting the activity and showing the toast run on the main looper; the download
                // thread only reports whether the download succeeded.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (done) {
                            Intent install = new Intent(Intent.ACTION_VIEW);
                            install.setDataAndType(Uri.fromFile(apk), APK_TYPE);
                            // Required because the installer is started from a Service, which has
                            // no task of its own.
                            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(install);
                        } else {
                            ToastUtil.showShortToastMsg(R.string.network_error);
                        }
                        // Stops with this start's id only after the result is handled, so the
                        // service stays alive while the download runs.
                        stopSelf(startId);
                    }
                });
            }
        }).start();
        return START_NOT_STICKY;
    }

    private boolean download(String url, File apk) {
        // try-with-resources closes both streams on success and on failure; any IOException,
        // including a malformed URL, turns into false.
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(apk)) {
            byte[] buffer = new byte[8192];
            // Copies up to 8 KB at a time until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            Logger.i("download failed: " + e);
            return false;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
