/*
 * Checks the first start of the app: the launcher intent resolves to MainActivity, the first run
 * clears the covering-installation flag and shows no dialog once its silent check is done, and the
 * main screen's login and about buttons open their activities.
 */
package com.talrivex.magnifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.talrivex.magnifier.activity.AboutActivity;
import com.talrivex.magnifier.activity.MainActivity;
import com.talrivex.magnifier.activity.account.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app as the launcher does: App, then the launcher activity, with the backend stand-in answering. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends TestBackend {

    @Test
    public void launcherStartsMainActivityWithEntriesToLoginAndAbout() {
        // The running application must be the app's own App class, so its start-up code has run.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // MainActivity must be the launcher entry in the manifest.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // The first start is a covering installation: the silent version check runs and, up to date, shows nothing.
        assertFalse(AppPrefs.getInstance().getCoveringInstallation());
        // Passes when no dialog was shown or the last one shown has closed.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        // Each click must start exactly the named activity.
        main.findViewById(R.id.btn_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btn_about).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
