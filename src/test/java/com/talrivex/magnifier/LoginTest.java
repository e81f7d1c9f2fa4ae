/*
 * Runs login flows through the real activities and presenter, with the TestBackend base class
 * answering the requests. It covers a successful login that stores the session, sends the device
 * id and refreshes the commodity account; wrong passwords and unknown numbers; a token made stale
 * by a second login; logout after a long time in the background; and commodity token refresh only
 * when the stored tokens are old. Checks wait on conditions because responses arrive
 * asynchronously, and RequestBuilder's throttle flag is cleared around logins so one request
 * cannot block the next.
 */
package com.talrivex.magnifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.talrivex.magnifier.activity.MainActivity;
import com.talrivex.magnifier.activity.account.LoginActivity;
import com.talrivex.magnifier.controller.UserInfoManager;
import com.talrivex.magnifier.model.gson.LoginModel;
import com.talrivex.magnifier.model.newmodel.Response;
import com.talrivex.magnifier.model.newmodel.commodity.CommodityUser;
import com.talrivex.magnifier.network.http.UpdateUmengDeviceId;
import com.talrivex.magnifier.presenter.LoginPresenter;
import com.umeng.message.PushAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends TestBackend {
    /**
     * USER is expected to log in with password 123456 and to hold SECRET as its user secret.
     */
    private static final String USER = "13800000001";
    private static final String SECRET = "secret-13800000001";

    /**
     * Clears RequestBuilder's shared throttle flag after every test, so a request left in progress
     * cannot make the next test's first throttled send return silently.
     */
    @After
    public void release() {
        com.talrivex.magnifier.request.RequestBuilder.notifyCurrentRequestComplete();
    }

    private LoginActivity typeAndTap(String name, String password, int taps) {
        // Turns the covering-installation state off before the activity starts, so the
        // first-launch-after-install start-up path is skipped.
        AppPrefs.getInstance().setCoveringInstallation(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_name)).setText(name);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        // Taps run back to back on the main thread, without waiting for any response.
        for (int i = 0; i < taps; i++) {
            login.findViewById(R.id.btn_login).performClick();
        }
        return login;
    }

    private static void waitForToast(String text) {
        TestBackend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginStoresSessionSendsDeviceIdAndRefreshesCommodityAccount() {
        // Seeds the account with token old and httpToken oldHttp, so the refresh that follows the
        // login can be seen.
        CommodityUser.setUser(SECRET, new CommodityUser("T1001", "old", "oldHttp", "888888"));
        LoginActivity login = typeAndTap(USER, "123456", 1);
        // A successful login finishes the login screen.
        TestBackend.waitFor(login::isFinishing);
        assertTrue(UserInfoManager.getInstance().isLogin());
        assertEquals(SECRET, UserInfoManager.getInstance().getUserSecret());
        String deviceId = PushAgent.getInstance(RuntimeEnvironment.getApplication()).getRegistrationId();
        // The device id from the push agent must reach the backend for USER, and the commodity
        // token must change from old.
        TestBackend.waitFor(() -> deviceId.equals(TestBackend.server.getDeviceId(USER))
                && !"old".equals(CommodityUser.getUser(SECRET).getToken()));
        assertNotEquals("oldHttp", CommodityUser.getUser(SECRET).getHttpToken());
    }

    @Test
    public void wrongPasswordCountsTriesAndASecondTapWaitsForTheFirst() {
        // Two immediate taps: the throttle is expected to drop the second, so the first toast
        // reports one wrong try.
        LoginActivity login = typeAndTap("13800000002", "bad", 2);
        waitForToast("密码错误，已错误 1 次");
        // Once the first response has arrived, a new tap is sent and the count reaches two.
        login.findViewById(R.id.btn_login).performClick();
        waitForToast("密码错误，已错误 2 次");
        assertFalse(login.isFinishing());
        assertFalse(UserInfoManager.getInstance().isLogin());
    }

    @Test
    public void unknownNameIsToldUnregistered() {
        typeAndTap("13900000000", "123456", 1);
        // The message includes the number that was typed.
        waitForToast("手机号 13900000000 未注册");
    }

    @Test
    public void staleTokenAsksResumedScreenToLogInAgain() {
        // Stores the first login's session in the app.
        LoginPresenter.notifyWhenLoginSuccess(login().getData());
        // The same user logs in elsewhere: the app's token is now stale.
        login();
        // Any request that carries the stale token should bring up the single-login dialog; the
        // device id update is used to send one.
        AppPrefs.getInstance().setCoveringInstallation(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UpdateUmengDeviceId.getInstance().updateUmengDeviceId();
        TestBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.singe_login), shadowOf(dialog).getMessage().toString());
        // The app is already logged out before the user answers the dialog.
        assertFalse(UserInfoManager.getInstance().isLogin());
        // Confirming the dialog opens the login screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Logs USER in through the presenter without any activity and returns the response; storing
     * the session is left to the caller.
     */
    private static Response<LoginModel> login() {
        AtomicReference<Response<LoginModel>> result = new AtomicReference<>();
        // Cleared first because a test may call this twice in a row, and a flag still set would
        // drop the second login.
        com.talrivex.magnifier.request.RequestBuilder.notifyCurrentRequestComplete();
        new LoginPresenter(USER, "123456").login(new LoginPresenter.OnLoginListener() {
            public void onLoginStart(Request<Response<LoginModel>> request) {
            }

            public void onLoginSuccess(Response<LoginModel> response) {
                result.set(response);
            }

            public void onLoginFailure(VolleyError error) {
            }
        });
        TestBackend.waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void threeHoursInBackgroundLogsOut() {
        LoginPresenter.notifyWhenLoginSuccess(login().getData());
        AppPrefs.getInstance().setCoveringInstallation(false);
        // Marks MainActivity as sent to the background 3 * 3600 * 1000 = 10,800,000 ms ago, three
        // hours, so starting it logs out and opens the login screen.
        AppPrefs.getInstance().setRunBackground(MainActivity.class.getName(), true, System.currentTimeMillis() - 3 * 3600 * 1000L);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(UserInfoManager.getInstance().isLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void commodityTokensRefreshOnResumeOnlyAfterTwentyMinutes() {
        LoginPresenter.notifyWhenLoginSuccess(login().getData());
        // A freshly saved account, which starting MainActivity should leave alone.
        CommodityUser fresh = new CommodityUser("T1001", "fresh", "freshHttp", "888888");
        fresh.setToken("fresh", "freshHttp");
        CommodityUser.setUser(SECRET, fresh);
        AppPrefs.getInstance().setCoveringInstallation(false);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits half a second so any refresh that would run has time to finish before the check
        // that nothing changed.
        long settled = System.currentTimeMillis() + 500;
        TestBackend.waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals("fresh", CommodityUser.getUser(SECRET).getToken());

        // Writes the stored account JSON directly, with updateTime 21 minutes (1,260,000 ms) ago,
        // past the twenty minutes in the test name.
        AppPrefs.getInstance().setCashCommodityUser(SECRET,
                "{\"tradeAccount\":\"T1001\",\"token\":\"old\",\"httpToken\":\"oldHttp\",\"password\":\"888888\",\"updateTime\":"
                        + (System.currentTimeMillis() - 21 * 60 * 1000L) + "}");
        Robolectric.buildActivity(MainActivity.class).setup();
        // This start must replace the old token, and the new update time must fall within the last
        // minute.
        TestBackend.waitFor(() -> !"old".equals(CommodityUser.getUser(SECRET).getToken()));
        assertTrue(CommodityUser.getUser(SECRET).getUpdateTime() > System.currentTimeMillis() - 60000);
    }
}
