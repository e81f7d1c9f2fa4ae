/*
 * Opens WebActivity or WebViewActivity under Robolectric with a localhost page URL. It then takes
 * the AppJs object registered as the WebView's JavaScript interface and calls its methods
 * directly, as a page script would. Each test reads what a call left behind: the next started
 * activity and its extras, the result code and finishing state, toasts, the clipboard, shared
 * preferences or the stored CommodityUser. Login state lives in the UserInfoManager singleton, set
 * by logIn and emptied by clear. Calls that need a token therefore behave differently before and
 * after it.
 */
package com.talrivex.magnifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talrivex.magnifier.activity.MainActivity;
import com.talrivex.magnifier.activity.account.CouponListActivity;
import com.talrivex.magnifier.activity.account.LoginActivity;
import com.talrivex.magnifier.activity.account.finance.RechargeActivity;
import com.talrivex.magnifier.activity.account.finance.RechargeWayActivity;
import com.talrivex.magnifier.activity.account.finance.TransferActivity;
import com.talrivex.magnifier.activity.account.profile.ProfileActivity;
import com.talrivex.magnifier.activity.promoter.PromoteSharingActivity;
import com.talrivex.magnifier.activity.promoter.PromoterApplyReasonActivity;
import com.talrivex.magnifier.activity.simulation.SimulationPracticeActivity;
import com.talrivex.magnifier.activity.web.WebActivity;
import com.talrivex.magnifier.activity.web.WebViewActivity;
import com.talrivex.magnifier.controller.UserInfoManager;
import com.talrivex.magnifier.model.gson.LoginModel;
import com.talrivex.magnifier.model.newmodel.commodity.CommodityUser;
import com.talrivex.magnifier.webviewjs.AppJs;
import com.talrivex.magnifier.widget.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URISyntaxException;

/** The H5 pages' calls through AppJs, made on the bridge that WebActivity adds to its WebView. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {
    /**
     * Prefix the bridge puts on relative paths. The assertions below compare built URLs against
     * it, e.g. "/protocol.html" or "/activity/taskCenter.html".
     */
    private static final String HOST = "http://localhost:8080";

    private static <A extends WebActivity> A open(Class<A> page) {
        return controller(page).get();
    }

    /**
     * Sets the covering-installation flag before the activity exists, then runs the full create,
     * start, resume lifecycle through setup(). The "url" extra is the page the activity loads.
     * Returning the controller lets a test drive later lifecycle steps itself.
     */
    private static <A extends WebActivity> ActivityController<A> controller(Class<A> page) {
        AppPrefs.getInstance().setCoveringInstallation(false);
        return Robolectric.buildActivity(page, new Intent(RuntimeEnvironment.getApplication(), page)
                .putExtra("url", HOST + "/page.html")).setup();
    }

    /**
     * Reads back what the activity registered under the interface name "AppJs". The cast throws if
     * anything else was registered under that name.
     */
    private static AppJs bridge(WebActivity page) {
        return (AppJs) shadowOf(page.getWebView()).getJavascriptInterface("AppJs");
    }

    private static void logIn() {
        // Parses a minimal LoginModel holding only tokenInfo. Later asserts rely on its two
        // values: t1 shows up as token=t1 in built URLs, and s1 names the CommodityUser and the
        // preference keys.
        UserInfoManager.getInstance().setModel(new Gson().fromJson("{\"tokenInfo\":{\"token\":\"t1\",\"userSecret\":\"s1\"}}", LoginModel.class));
    }

    /**
     * Removes the next started intent from the shadow's queue, so each call consumes exactly one
     * start. It checks the component class and returns the intent for extra checks. If nothing was
     * started, this throws a NullPointerException rather than an assertion failure.
     */
    private static Intent next(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void navigationCallsOpenTheirScreens() {
        logIn();
        WebActivity page = open(WebActivity.class);
        AppJs js = bridge(page);
        // gotoActivity adds a version and the current token as query parameters. For example,
        // "/page/x.html" becomes HOST + "/page/x.html?version=7&token=t1", and the title is passed
        // as the "title" extra.
        js.gotoActivity("活动", "/page/x.html");
        Intent web = next(page, WebViewActivity.class);
        assertEquals(HOST + "/page/x.html?version=7&token=t1", web.getStringExtra("url"));
        assertEquals("活动", web.getStringExtra("title"));
        js.gotoCouponListActivity();
        next(page, CouponListActivity.class);
        js.applyForPartner();
        // The request code comes from the for-result record. next on the following line still
        // finds the same start in the plain queue and checks its component.
        assertEquals(4352, shadowOf(page).getNextStartedActivityForResult().requestCode);
        next(page, PromoterApplyReasonActivity.class);
        js.gotoRechargeWays();
        next(page, RechargeWayActivity.class);
        js.login();
        next(page, LoginActivity.class);
        js.openTaskCenter();
        assertEquals(HOST + "/activity/taskCenter.html", next(page, WebActivity.class).getStringExtra("url"));
        js.openCashCommodityProtocol("协议", "/protocol.html");
        assertEquals("协议", next(page, WebActivity.class).getStringExtra("title"));
        js.openUserProfilePage();
        next(page, ProfileActivity.class);
        js.openCouponListActivity();
        next(page, CouponListActivity.class);
        js.openTopUpActivity();
        next(page, RechargeActivity.class);
        js.openWithDrawActivity();
        assertEquals(HOST + "/account/withdraw.html", next(page, WebActivity.class).getStringExtra("url"));
        js.openCashCommodityLogin();
        assertEquals(HOST + "/cashCommodity/login.html", next(page, WebActivity.class).getStringExtra("url"));
        js.openSimulationPracticeActivity();
        next(page, SimulationPracticeActivity.class);
        // openNewWebActivity prefixes HOST and passes its flag as the "hasShare" extra.
        // openNewWebActivityNoHost, below, keeps an absolute URL exactly as given.
        js.openNewWebActivity("/n.html", true);
        Intent shared = next(page, WebActivity.class);
        assertEquals(HOST + "/n.html", shared.getStringExtra("url"));
        assertTrue(shared.getBooleanExtra("hasShare", false));
        js.openNewWebActivityNoHost("https://other.example/n.html", false);
        assertEquals("https://other.example/n.html", next(page, WebActivity.class).getStringExtra("url"));

        js.openZFBActivity();
        Intent transfer = next(page, TransferActivity.class);
        // Builds the transfer screen from the very intent openZFBActivity produced. The lookup
        // assumes the TitleBar is the first child of the content view and that its title text is
        // the bar's second child.
        TransferActivity screen = Robolectric.buildActivity(TransferActivity.class, transfer).setup().get();
        TitleBar bar = (TitleBar) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(screen.getString(R.string.zfb_transfer), ((TextView) bar.getChildAt(1)).getText().toString());

        js.openPromoterActivity();
        next(page, PromoteSharingActivity.class);
        // gotoMainHall sends position 0 to MainActivity and finishes the web page.
        js.gotoMainHall();
        assertEquals(0, next(page, MainActivity.class).getIntExtra("position", -1));
        assertTrue(page.isFinishing());

        // Once logged out, the same calls act differently. openWithDrawActivity goes to
        // LoginActivity instead of the withdraw page, and gotoCouponListActivity starts nothing,
        // although it opened CouponListActivity above.
        UserInfoManager.getInstance().clear();
        WebActivity other = open(WebActivity.class);
        bridge(other).openWithDrawActivity();
        next(other, LoginActivity.class);
        bridge(other).gotoCouponListActivity();
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void tokenAndClosingCallsGiveTheirResults() {
        WebActivity page = open(WebActivity.class);
        // Logged out, getToken gives an empty string, not null. The value is read again on each
        // call, so logging in afterwards changes the answer without reopening the page.
        assertEquals("", bridge(page).getToken());
        logIn();
        assertEquals("t1", bridge(page).getToken());
        bridge(page).finishWebAndSwitchToAccount();
        // finishWebAndSwitchToAccount and openStockActivity both set result 90008.
        // openFuturesActivity sets 90009.
        assertEquals(90008, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());

        WebViewActivity stock = open(WebViewActivity.class);
        bridge(stock).openStockActivity();
        assertEquals(90008, shadowOf(stock).getResultCode());
        WebViewActivity futures = open(WebViewActivity.class);
        bridge(futures).openFuturesActivity("futures");
        assertEquals(90009, shadowOf(futures).getResultCode());
        // openFuturesActivity also writes two agreement flags to "app_prefs", with key names built
        // from the user secret s1.
        android.content.SharedPreferences prefs = futures.getSharedPreferences("app_prefs", 0);
        assertTrue(prefs.getBoolean("user_agree_protocol_s1_hall_holding", false));
        assertTrue(prefs.getBoolean("user_agree_protocol_s1_futures", false));

        WebActivity closing = open(WebActivity.class);
        bridge(closing).closeWebActvity();
        assertTrue(closing.isFinishing());
    }

    @Test
    public void cashCommodityAccountIsStoredChangedAndCleared() {
        logIn();
        WebActivity page = open(WebActivity.class);
        AppJs js = bridge(page);
        // With no trading login stored, openCashCommodity opens the register page. After
        // postCashCommodityLogin stores a user under secret s1, it opens the profile page instead.
        js.openCashCommodity();
        assertEquals(HOST + "/cashCommodity/register.html", next(page, WebActivity.class).getStringExtra("url"));
        js.postCashCommodityLogin("T1", "tok", "http", "pw");
        js.openCashCommodity();
        assertEquals(HOST + "/cashCommodity/profile.html", next(page, WebActivity.class).getStringExtra("url"));
        // A change for a trader id other than the stored T1 is ignored, so the password stays pw.
        // For T1, only the password changes and the http token is kept.
        js.postCashCommodityPasswordModity("T9", "other");
        assertEquals("pw", CommodityUser.getUser("s1").getPassword());
        js.postCashCommodityPasswordModity("T1", "pw2");
        assertEquals("pw2", CommodityUser.getUser("s1").getPassword());
        assertEquals("http", CommodityUser.getUser("s1").getHttpToken());
        // Logout empties the stored user rather than removing it, and finishes the page.
        js.doCashCommodityLogout();
        assertTrue(CommodityUser.getUser("s1").isEmpty());
        assertTrue(page.isFinishing());
    }

    @Test
    public void shareCallCopyTitleAndAppLinks() throws URISyntaxException {
        ActivityController<WebActivity> first = controller(WebActivity.class);
        WebActivity page = first.get();
        AppJs js = bridge(page);
        js.openAppMarket();
        js.shareForH5("标题", "内容", "http://s.example");
        // Toasts are shown through the main looper, hence the idle. Two have appeared so far, and
        // the latest is share_no_app, because nothing resolves a text/plain ACTION_SEND yet.
        TestBackend.idle();
        assertEquals(page.getString(R.string.share_no_app), ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(send, resolveInfo());
        js.shareForH5("标题", "内容", "http://s.example");
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("内容 http://s.example", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        js.callService("4001234567");
        assertEquals(Uri.parse("tel:4001234567"), shadowOf(page).getNextStartedActivity().getData());
        js.copy("复制的内容");
        assertEquals("复制的内容", ((ClipboardManager) page.getSystemService(ClipboardManager.class)).getPrimaryClip().getItemAt(0).getText());
        // A second page runs its whole lifecycle through destroy while the first is stopped, then
        // the first is restarted. The title calls below check that the first page's bridge still
        // works after this.
        js.openNewWebActivity("/b.html", false);
        first.pause().stop();
        Robolectric.buildActivity(WebActivity.class, next(page, WebActivity.class)).setup().pause().stop().destroy();
        first.restart().resume();
        // The title bar's visibility follows the flag: false gives GONE and true gives VISIBLE.
        // Each value is read after idling the main looper.
        js.setTitleVisible(false);
        TestBackend.idle();
        assertEquals(View.GONE, page.findViewById(R.id.titleBar).getVisibility());
        js.setTitleVisible(true);
        TestBackend.idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.titleBar).getVisibility());

        String link = "alipays://platformapi/startapp?appId=1";
        // The resolver is registered for the same intent the link parses to, with BROWSABLE added,
        // so only an exact match resolves.
        Intent app = Intent.parseUri(link, Intent.URI_INTENT_SCHEME).addCategory(Intent.CATEGORY_BROWSABLE);
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(app, resolveInfo());
        shadowOf(page.getWebView()).pushEntryToHistory(HOST + "/first.html");
        shadowOf(page.getWebView()).pushEntryToHistory(HOST + "/second.html");
        shadowOf(page.getWebView()).pushEntryToHistory(HOST + "/third.html");
        // With three history entries, opening the external app goes back twice. That leaves the
        // WebView on its first entry with nothing further to go back to.
        js.openAppByUrl(link);
        TestBackend.idle();
        assertEquals(Uri.parse(link), shadowOf(page).getNextStartedActivity().getData());
        assertEquals(2, shadowOf(page.getWebView()).getGoBackInvocations());
        assertFalse(page.getWebView().canGoBack());
    }

    /**
     * Names an activity in another package. It only needs to exist so the shadow package manager
     * reports the intent as resolvable.
     */
    private static ResolveInfo resolveInfo() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "other.app";
        info.activityInfo.name = "other.app.Main";
        return info;
    }
}
