/*
 * Drives the app's version check against the shared local server, which compares the reported
 * version with the latest and minimum versions in its data file. In these tests, 2.7.7 reads as
 * current, 2.6.0 as updatable and 2.0.0 as below minimum. Each test fixes the version with
 * installVersion, builds AboutActivity or MainActivity, and uses waitFor until the answer changes
 * a row's text or opens a dialog. The last test covers MainActivity's shared helpers: the tip
 * dialog, the send-failure toast, the connectivity receiver and the scheduled job.
 */
package com.talrivex.magnifier.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talrivex.magnifier.AppPrefs;
import com.talrivex.magnifier.R;
import com.talrivex.magnifier.TestBackend;
import com.talrivex.magnifier.activity.web.WebActivity;
import com.talrivex.magnifier.service.DownloadService;
import com.talrivex.magnifier.view.AboutItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class VersionTest extends TestBackend {

    /**
     * Writes versionName into the shadow package manager's own PackageInfo for the app, so the
     * app's later version lookups report it. The covering-installation flag is stored in AppPrefs
     * before any activity is built.
     */
    private static Application installVersion(String versionName, boolean coveringInstallation) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
        AppPrefs.getInstance().setCoveringInstallation(coveringInstallation);
        return app;
    }

    private static String contentOf(AboutItem item) {
        // A row's value is its second child, read as a TextView.
        return ((TextView) item.getChildAt(1)).getText().toString();
    }

    /**
     * Waits until the newest AlertDialog differs from the one given; null means any dialog at all.
     * It returns that newest dialog, so callers pass the previous one to skip it.
     */
    private static AlertDialog waitForDialog(AlertDialog before) {
        TestBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aboutScreenShowsVersionAndOpensEachRow() {
        Application app = installVersion("2.7.7", false);
        // The screen is stopped and restarted before it becomes visible. The waits below show that
        // the check's answer still reaches the version row after that round trip.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).create().start().resume()
                .pause().stop().restart().resume().visible().get();
        assertEquals("2.7.7", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        AboutItem version = about.findViewById(R.id.about_item_version);
        TestBackend.waitFor(() -> "已是最新版本".equals(contentOf(version)));

        version.performClick();
        // A manual check that finds the version current answers with a plain message dialog rather
        // than the update dialog.
        assertEquals("您目前的版本已是最新版本", shadowOf(waitForDialog(null)).getMessage().toString());

        about.findViewById(R.id.about_item_qq).performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://localhost:8080/activity/service.html", web.getStringExtra("url"));

        about.findViewById(R.id.about_item_phone).performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + about.getString(R.string.customer_service_number), dial.getDataString());

        // With activity checking on, Robolectric throws for intents that no activity resolves. The
        // market intent therefore fails, and the row shows not_find_market_app.
        shadowOf(app).checkActivities(true);
        about.findViewById(R.id.about_item_score).performClick();
        TestBackend.idle();
        assertEquals(about.getString(R.string.not_find_market_app), ShadowToast.getTextOfLatestToast());

        View head = about.findViewById(R.id.layout_head);
        // Five header taps toast "official". Two more, seven in all, toast "1001".
        for (int i = 0; i < 5; i++) {
            head.performClick();
        }
        TestBackend.idle();
        assertEquals("official", ShadowToast.getTextOfLatestToast());
        head.performClick();
        head.performClick();
        TestBackend.idle();
        assertEquals("1001", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateNowDownloadsTheApkAndOpensTheInstaller() throws Exception {
        Application app = installVersion("2.6.0", false);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        AboutItem version = about.findViewById(R.id.about_item_version);
        TestBackend.waitFor(() -> "有新版本可以下载！".equals(contentOf(version)));
        version.performClick();
        AlertDialog dialog = waitForDialog(null);
        // In a manual check, the ignore box is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.umeng_update_id_check).getVisibility());
        assertEquals("可以升级了!", ((TextView) dialog.findViewById(R.id.tv_update_title)).getText().toString());

        // The negative button starts the download. It shows apk_downloading and starts
        // DownloadService with the URL the server built from the request's Host header plus
        // /download/magnifier.apk.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestBackend.idle();
        assertEquals(about.getString(R.string.apk_downloading), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        assertEquals("http://localhost:8080/download/magnifier.apk", start.getStringExtra("apk_url"));

        // Robolectric only records started services, so the service is created and started here by
        // hand. When the download ends, it starts the installer's view intent, which waitFor polls
        // for without removing it.
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        TestBackend.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved file holds exactly the bytes the server sent for the apk path.
        assertEquals("placeholder apk", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath())));
    }

    @Test
    public void silentCheckOnCoveringInstallationCanBeIgnored() {
        installVersion("2.6.0", true);
        // Left before the answer, the check is cancelled with its spinner, and runs again on return.
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        // The newest dialog right after resume is the check's spinner. Once the screen is stopped
        // and restarted, that spinner no longer shows.
        Dialog spinner = ShadowDialog.getLatestDialog();
        left.pause().stop().restart().resume().visible();
        assertFalse(spinner.isShowing());
        AlertDialog dialog = waitForDialog(null);
        // After a covering installation, the ignore box is shown. Ticking it and confirming stores
        // that the version dialog should not be shown again.
        CheckBox ignore = dialog.findViewById(R.id.umeng_update_id_check);
        assertEquals(View.VISIBLE, ignore.getVisibility());
        ignore.setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.idle();
        assertFalse(AppPrefs.getInstance().isNeedShowVersionDialog());

        // Back from the background the silent check runs again, and stays silent.
        AppPrefs.getInstance().setRunBackground(MainActivity.class.getName(), true, System.currentTimeMillis());
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits a fixed second. It then checks that no newer AlertDialog appeared and that
        // MainActivity kept running.
        long settled = System.currentTimeMillis() + 1000;
        TestBackend.waitFor(() -> System.currentTimeMillis() > settled);
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(again.isFinishing());
    }

    @Test
    public void versionBelowMinimumOffersOnlyExitOrUpdate() {
        installVersion("2.0.0", true);
        // Even with the version dialog turned off, a version below minimum still gets the dialog.
        // Its title is 重大更新, the ignore box is hidden, and confirming finishes MainActivity.
        AppPrefs.getInstance().setNeedShowVersionDialog(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = waitForDialog(null);
        assertEquals("重大更新", ((TextView) dialog.findViewById(R.id.tv_update_title)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.umeng_update_id_check).getVisibility());
        assertEquals(main.getString(R.string.update_confirm), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void tipBoxToastsNetworkReceiverAndScheduleWorkOnAnyScreen() {
        installVersion("2.7.7", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A 500 with empty text leaves the tip dialog hidden. A 401 with text shows it, with that
        // text as the title and the single-button layout, whose button dismisses it.
        Message empty = Message.obtain(null, 500, "");
        main.processHttpResponse(empty, "/x");
        assertFalse(main.mDialogTip.isShowing());
        main.processHttpResponse(Message.obtain(null, 401, "登录已失效"), "/x");
        assertTrue(main.mDialogTip.isShowing());
        assertEquals("登录已失效", ((TextView) main.mDialogTip.findViewById(R.id.dialog_tip_title)).getText().toString());
        assertEquals(View.VISIBLE, main.mDialogTip.findViewById(R.id.dialog_tip_layout_single).getVisibility());
        main.mDialogTip.findViewById(R.id.dialog_tip_TextView_single).performClick();
        assertFalse(main.mDialogTip.isShowing());

        main.onEventHttpSendFailed();
        TestBackend.idle();
        assertEquals(main.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());

        // Clearing old toasts first means the next toast can only come from the receiver. With no
        // active network, a connectivity broadcast makes it toast network_error.
        ShadowToast.reset();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.registerNetworkReceiver();
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestBackend.idle();
        assertEquals(main.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        main.unregisterNetworkReceiver();

        AtomicInteger ticks = new AtomicInteger();
        // The handler must receive at least two messages, which shows the job repeats rather than
        // running once.
        main.startScheduleJob(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                ticks.incrementAndGet();
            }
        }, 0, 10);
        TestBackend.waitFor(() -> ticks.get() >= 2);
        assertNotNull(main.mDialogTip);
    }
}
