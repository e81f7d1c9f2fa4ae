/*
 * Exposes app actions to page script as a bridge whose methods run when a WebView page calls them.
 * Each call acts on the Context given at construction, and most methods first check that it is a
 * WebActivity, WebViewActivity or Activity and do nothing otherwise. Calls cover token lookup,
 * opening native screens, storing physical-commodity credentials keyed by the logged-in user's
 * secret through CommodityUser, and finishing the host with a result code. WebView runs these
 * methods off the UI thread, so view changes are posted to the main thread.
 */
package com.talrivex.magnifier.webviewjs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.talrivex.magnifier.AppPrefs;
import com.talrivex.magnifier.R;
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
import com.talrivex.magnifier.config.ApiConfig;
import com.talrivex.magnifier.controller.UserInfoManager;
import com.talrivex.magnifier.model.gson.LoginModel;
import com.talrivex.magnifier.model.newmodel.commodity.CommodityUser;
import com.talrivex.magnifier.utils.Logger;
import com.talrivex.magnifier.utils.ShareUtil;
import com.talrivex.magnifier.utils.ToastUtil;
import com.talrivex.magnifier.utils.Util;
import com.talrivex.magnifier.utils.WithDrawChecker;

import java.net.URISyntaxException;

/**
 * The public methods are reached only from page script, so Java code shows no callers for them.
 */
@SuppressWarnings("unused")
public class AppJs {
    private static final String TAG = "AppJs";
    /**
     * The host screen; the instanceof checks against it decide which calls take effect, and it is
     * held for the life of this object.
     */
    private Context context;

    public AppJs(Context c) {
        this.context = c;
    }


    /**
     * 获取 token
     */
    @JavascriptInterface
    public String getToken() {
        // A logged-out user gets an empty string rather than null, so script always receives a
        // string.
        String token = "";
        if (UserInfoManager.getInstance().isLogin()) {
            token = UserInfoManager.getInstance().getToken();
        }
        return token;
    }

    /**
     * 跳转到应用商店
     */
    @JavascriptInterface
    public void openAppMarket() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
        // Checking resolveActivity first avoids an ActivityNotFoundException on devices without a
        // store app; the toast is shown instead.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            ToastUtil.showShortToastMsg(R.string.not_find_market_app);
        }
    }

    /**
     * 打开带版本号和 token 参数的网页
     */
    @JavascriptInterface
    public void gotoActivity(String title, String url) {
        // The token comes from getToken, so a logged-out call yields a URL ending in
        // "?version=7&token=" with nothing after it.
        WebViewActivity.openWeb(context, title, ApiConfig.getFullUrl(url) + "?version=7&token=" + getToken());
    }

    /**
     * @Description: 跳转到优惠券列表
     */
    @JavascriptInterface
    public void gotoCouponListActivity() {
        // Logged-out calls are ignored silently; no login prompt is shown.
        if (UserInfoManager.getInstance().isLogin()) {
            CouponListActivity.enter(context);
        }
    }

    /**
     * @Description: 申请成为合伙人
     */
    @JavascriptInterface
    public void applyForPartner() {
        if (context != null && context instanceof WebActivity) {
            WebActivity webActivity = (WebActivity) context;
            Intent intent = new Intent(webActivity, PromoterApplyReasonActivity.class);
            // The result comes back to this WebActivity under request code 4352.
            webActivity.startActivityForResult(intent, 4352);

        }
    }

    /**
     * @Description: 跳转到充值
     */
    @JavascriptInterface
    public void gotoRechargeWays() {
        // Unlike most methods here, there is no type check, so any Context is used as is.
        RechargeWayActivity.enter(context);
    }

    /**
     * @Description: 登录
     */
    @JavascriptInterface
    public void login() {
        Log.d(TAG, "login: " );
        // The Activity cast is unconditional, so this call requires the host to be an Activity or
        // it throws ClassCastException.
        LoginActivity.enter((Activity) context);
    }

    /**
     * @Description: 跳转到行情页面
     */
    @JavascriptInterface
    public void gotoHall() {
        if (context instanceof Activity) {
            // The web screen is finished after opening the main screen at position 0, so Back does
            // not return to it.
            MainActivity.enter(context, 0);
            ((Activity) context).finish();
        }
    }

    /**
     * Result code 90008 is set before finish so that the screen that launched this one receives
     * it.
     */
    @JavascriptInterface
    public void finishWebAndSwitchToAccount() {
        if (context instanceof Activity) {
            ((Activity) context).setResult(90008);
            ((Activity) context).finish();
        }
    }

    /**
     * @Description: 跳转到任务中心
     */
    @JavascriptInterface
    public void openTaskCenter() {
        if (context instanceof Activity) {
            WebActivity.openTaskCenter(context);
        }
    }

    /**
     * 实物商品 登录
     */
    @JavascriptInterface
    public void postCashCommodityLogin(String traderId, String token, String httpToken, String password) {
        // Credentials are keyed by the current user's secret; an existing entry is updated in
        // place, otherwise a new one is built from the four values.
        String userSecret = LoginModel.getUser().getTokenInfo().getUserSecret();
        CommodityUser user = CommodityUser.getUser(userSecret);
        if (user == null) {
            user = new CommodityUser(traderId, token, httpToken, password);
        } else {
            user.setTradeAccount(traderId);
            user.setToken(token, httpToken);
            user.setPassword(password);
        }
        // Called in both branches, so the entry stored under this secret is always replaced with
        // the current object.
        CommodityUser.setUser(userSecret, user);
    }

    /**
     * 退出登录
     */
    @JavascriptInterface
    public void doCashCommodityLogout() {
        String userSecret = LoginModel.getUser().getTokenInfo().getUserSecret();
        // The stored credentials are cleared before the page is closed, so reopening sees no
        // commodity user.
        CommodityUser.clear(userSecret);
        if (context != null && context instanceof WebActivity) {
            ((WebActivity) context).finish();
        }
    }

    /**
     * 修改密码
     */
    @JavascriptInterface
    public void postCashCommodityPasswordModity(String traderId, String password) {
        String userSecret = LoginModel.getUser().getTokenInfo().getUserSecret();
        CommodityUser user = CommodityUser.getUser(userSecret);
        if (user != null) {
            // The password changes only when the trader id matches the stored one, yet the entry
            // is still written back when it does not.
            if (user.getTraderId().equals(traderId)) {
                user.setPassword(password);
            }
            CommodityUser.setUser(userSecret, user);
        }
    }

    /**
     * 协议
     */
    @JavascriptInterface
    public void openCashCommodityProtocol(String title, String url) {
        if (context != null && context instanceof WebActivity) {
            WebActivity.openProtocol(context, title, url);
        }
    }

    /**
     * 打开推广页面
     */
    @JavascriptInterface
    public void openPromoterActivity() {
        if (context instanceof Activity) {
            Intent intent = new Intent(context, PromoteSharingActivity.class);
            // The isPromote extra is set to 0 for the sharing screen, and the web screen then
            // finishes.
            intent.putExtra("isPromote", 0);
            context.startActivity(intent);
            ((Activity) context).finish();
        }
    }

    /**
     * @param title   title
     * @param content content
     * @param url     url
     */
    @JavascriptInterface
    public void shareForH5(String title, String content, String url) {
        // Share content is set on the shared ShareUtil instance even when the board is not opened
        // because the host is not a WebActivity.
        ShareUtil.getInstance().setShare(title, content, url);
        if (context instanceof WebActivity) {
            WebActivity webActivity = (WebActivity) context;
            ShareUtil.getInstance().openShareBoard(webActivity, new ShareUtil.ShareResultListener());
        }
    }

    /**
     * 打开个人资料的 Activity
     */
    @JavascriptInterface
    public void openUserProfilePage() {
        if (context != null && context instanceof WebActivity) {
            ProfileActivity.enter((Activity) context, true);
        }
    }

    /**
     * 关闭 WebActivity
     */
    @JavascriptInterface
    public void closeWebActvity() {
        if (context != null && context instanceof WebActivity) {
            ((WebActivity) context).finish();
        }
    }

    @JavascriptInterface
    public void openStockActivity() {
        // Records the agreement under the user's secret with the fixed key "hall_holding", then
        // returns result 90008; only a WebViewActivity host is finished.
        AppPrefs.getInstance().setUserAgreeProtocol(UserInfoManager.getInstance().getUserSecret(), "hall_holding");
        if (null != context && (context instanceof WebViewActivity)) {
            ((WebViewActivity) context).setResult(90008);
            ((WebViewActivity) context).finish();
        }
    }

    @JavascriptInterface
    public void openFuturesActivity(String type) {
        // Same as openStockActivity, except the key comes from script and the result code is
        // 90009.
        AppPrefs.getInstance().setUserAgreeProtocol(UserInfoManager.getInstance().getUserSecret(), type);
        if (null != context && (context instanceof WebViewActivity)) {
            ((WebViewActivity) context).setResult(90009);
            ((WebViewActivity) context).finish();
        }
    }


    /**
     * 关闭 Activity
     */
    @JavascriptInterface
    public void finishActivity() {
        ((Activity) context).finish();
    }

    /**
     * @param orderNo 订单号
     * @param merId   商户号
     */
    @JavascriptInterface
    public void cyberPay(String orderNo, String merId) {
        // Delegates the payment to the hosting WebActivity with both values unchanged.
        if (context != null && context instanceof WebActivity) {
            ((WebActivity) context).cyberPay(orderNo, merId);
        }
    }

    /**
     * 拨打客服电话
     *
     * @param cellNumber 客服手机号码
     */
    @JavascriptInterface
    public void callService(String cellNumber) {
        if (context != null && context instanceof WebActivity) {
            // The number is joined to "tel:" without encoding; ACTION_DIAL only fills in the
            // dialer and does not place the call.
            Uri uri = Uri.parse("tel:" + cellNumber);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            context.startActivity(intent);
        }
    }

    /**
     * 打开优惠券列表
     */
    @JavascriptInterface
    public void openCouponListActivity() {
        if (context != null && context instanceof WebActivity) {
            context.startActivity(new Intent(context, CouponListActivity.class));
        }
    }

    /**
     * 打开充值页面
     */
    @JavascriptInterface
    public void openTopUpActivity() {
        if (context != null && context instanceof WebActivity) {
            RechargeActivity.enter((WebActivity) context);
        }
    }

    /**
     * 打开提现
     */
    @JavascriptInterface
    public void openWithDrawActivity() {
        if (context != null && context instanceof WebActivity) {
            // WithDrawChecker decides what the withdraw flow shows; this method only starts it.
            new WithDrawChecker((Activity) context).checkWithdraw();
        }
    }

    /**
     * 打开转账汇款确认
     */
    @JavascriptInterface
    public void openTransferActivity() {
        if (context != null && context instanceof WebActivity) {
            // Uses the same transfer screen as openZFBActivity; only the title string resource
            // differs.
            TransferActivity.enter(context, R.string.transfer_remit);
        }
    }

    /**
     * 打开支付宝转账汇款确认
     */
    @JavascriptInterface
    public void openZFBActivity() {
        if (context != null && context instanceof WebActivity) {
            TransferActivity.enter(context, R.string.zfb_transfer);
        }
    }


    /**
     * 跳转主行情页
     */
    @JavascriptInterface
    public void gotoMainHall() {
        if (context != null && context instanceof WebActivity) {
            // Opens the main screen through an explicit "position" extra of 0 rather than
            // MainActivity.enter, then finishes the web screen.
            context.startActivity(new Intent(context, MainActivity.class)
                    .putExtra("position", 0));
            ((WebActivity) context).finish();
        }
    }

    /**
     * 检查是否注册，没注册跳注册页面，否则跳个人信息
     */
    @JavascriptInterface
    public void openCashCommodity() {
        if (context != null && context instanceof WebActivity) {
            String userSecret = LoginModel.getUser().getTokenInfo().getUserSecret();
            CommodityUser user = CommodityUser.getUser(userSecret);
            // A missing or empty commodity user is sent to registration; any stored user goes to
            // the profile page.
            if (user == null || user.isEmpty()) {
                WebActivity.openCashCommodityRegister(context);
            } else {
                WebActivity.openCashCommodityProfile(context);
            }
        }
    }

    /**
     * 打开实物商品登录页面
     */
    @JavascriptInterface
    public void openCashCommodityLogin() {
        if (context != null && context instanceof WebActivity) {
            WebActivity.openCashCommodityLogin(context);
        }
    }

    /**
     * 模拟实战
     */
    @JavascriptInterface
    public void openSimulationPracticeActivity() {
        // Only a null check is made, so any non-null Context opens the practice screen.
        if (context != null) {
            SimulationPracticeActivity.enter(context);
        }
    }


    /**
     * 打开新的 WebActivity
     */
    @JavascriptInterface
    public void openNewWebActivity(String url, boolean hasShare) {
        if (context != null && context instanceof WebActivity) {
            // The final flag is true here and false in openNewWebActivityNoHost, which is the only
            // difference between the two.
            WebActivity.openNewWebActivity(context, url, hasShare, true);
        }
    }

    /**
     * 打开新的 WebActivity
     * 不会给地址前面加域名
     */
    @JavascriptInterface
    public void openNewWebActivityNoHost(String url, boolean hasShare) {
        if (context != null && context instanceof WebActivity) {
            // Per the method comment, the URL is passed without a domain being prepended.
            WebActivity.openNewWebActivity(context, url, hasShare, false);
        }
    }

    /**
     * h5 控制标题栏是否显示
     *
     * @param visible true: 显示
     */
    @JavascriptInterface
    public void setTitleVisible(final boolean visible) {
        if (context != null && context instanceof WebActivity) {
            Activity activity = (Activity) context;
            if (WebActivity.getInstance() != null) {
                // Title changes touch views, so they are posted to the UI thread instead of
                // running on the bridge thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Acts on the static WebActivity instance, not on context, so it targets
                        // whichever WebActivity that instance holds.
                        WebActivity.getInstance().setTitleVisible(visible);
                    }
                });
            }
        }
    }


    /**
     * 通过 url 打开外部应用，支付宝链接时把 webView 回退到第一页
     */
    @JavascriptInterface
    public void openAppByUrl(final String uri) {
        Logger.i("openApp = " + uri);
        if (context != null && context instanceof WebActivity) {
            try {
                // URI_INTENT_SCHEME lets "intent:" URIs be parsed into a full Intent, extras
                // included.
                Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
                // Adding BROWSABLE and clearing component and selector limit the launch to
                // activities that accept browsable links, ignoring any explicit target named
                // inside the URI.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                // If no app resolves the intent nothing is started, but the alipay rewind below
                // still runs.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }
                // Any URI containing "alipay" anywhere triggers the rewind, so the page returns to
                // the first entry of its history.
                if (uri.contains("alipay")) {
                    if (WebActivity.getInstance() != null) {
                        // The rewind is posted to the main looper because WebView history calls
                        // must run on the UI thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                while (WebActivity.getInstance().getWebView().canGoBack()) {
                                    WebActivity.getInstance().getWebView().goBack();
                                }
                            }
                        });
                    }

                }
            } catch (URISyntaxException e) {
                // A malformed URI is only logged; nothing is opened and the history is left as it
                // is.
                e.printStackTrace();
            }
        }
    }

    /**
     * 复制内容
     */
    @JavascriptInterface
    public void copy(String content) {
        if (context != null) {
            // Only a null check guards the copy, so any host Context can write to the clipboard.
            Util.copyToClipboard(context, content);
        }
    }

}
