/*
 * Web page screen. Static open helpers put the URL, an optional title and a share flag into the
 * intent, and onCreate loads that URL in a JavaScript-enabled WebView with AppJs exposed to the
 * page. The most recently resumed instance is kept in a static field so outside code can reach it.
 * The page can trigger cyberPay, which starts the checkout activity for a result, and
 * onActivityResult turns the returned state into a toast.
 */
package com.talrivex.magnifier.activity.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.velrivik.payment.plug.H5PaymentActivity;
import cn.velrivik.payment.plug.params.PaymentParam;
import cn.velrivik.payment.plug.utils.Pay_State;
import cn.velrivik.payment.plug.utils.SumpayPaymentPlug;

import com.talrivex.magnifier.R;
import com.talrivex.magnifier.activity.BaseActivity;
import com.talrivex.magnifier.config.ApiConfig;
import com.talrivex.magnifier.utils.ShareUtil;
import com.talrivex.magnifier.utils.ToastUtil;
import com.talrivex.magnifier.webviewjs.AppJs;
import com.talrivex.magnifier.widget.TitleBar;

/**
 * 网页，页面通过 AppJs 调用 App
 */
public class WebActivity extends BaseActivity {

    /**
     * Request code that onActivityResult uses to pick out the checkout result.
     */
    public static final int REQUEST_CYBER_PAY = 4353;

    protected static final String EXTRA_URL = "url";
    protected static final String EXTRA_TITLE = "title";
    private static final String EXTRA_HAS_SHARE = "hasShare";

    /**
     * Set in onResume, so it points at the most recently resumed page. It stays set while that
     * page is paused and is cleared only in onDestroy.
     */
    private static WebActivity sInstance;

    private TitleBar mTitleBar;
    private WebView mWebView;

    public static void openNewWebActivity(Context context, String url, boolean hasShare, boolean addHost) {
        // With addHost the path goes through ApiConfig.getFullUrl, so "/activity/taskCenter.html"
        // becomes the host plus that path. Full http or https URLs pass through unchanged either
        // way.
        context.startActivity(new Intent(context, WebActivity.class)
                .putExtra(EXTRA_URL, addHost ? ApiConfig.getFullUrl(url) : url)
                .putExtra(EXTRA_HAS_SHARE, hasShare));
    }

    public static void openTaskCenter(Context context) {
        openNewWebActivity(context, "/activity/taskCenter.html", false, true);
    }

    /**
     * Protocol pages always get the host added and never show the share button, because no
     * hasShare extra is set.
     */
    public static void openProtocol(Context context, String title, String url) {
        context.startActivity(new Intent(context, WebActivity.class)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_URL, ApiConfig.getFullUrl(url)));
    }

    public static void openCashCommodityRegister(Context context) {
        openNewWebActivity(context, "/cashCommodity/register.html", false, true);
    }

    public static void openCashCommodityProfile(Context context) {
        openNewWebActivity(context, "/cashCommodity/profile.html", false, true);
    }

    public static void openCashCommodityLogin(Context context) {
        openNewWebActivity(context, "/cashCommodity/login.html", false, true);
    }

    public static WebActivity getInstance() {
        return sInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        // Both title and share extras are optional. Without a title, the title bar keeps whatever
        // the layout gives it.
        final String title = getIntent().getStringExtra(EXTRA_TITLE);
        final String url = getIntent().getStringExtra(EXTRA_URL);
        if (title != null) {
            mTitleBar.setTitle(title);
        }
        View share = findViewById(R.id.btn_share);
        share.setVisibility(getIntent().getBooleanExtra(EXTRA_HAS_SHARE, false) ? View.VISIBLE : View.GONE);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page title serves as both the share title and text, and the current URL is
                // shared. These values are read at click time, after mWebView has been assigned
                // below.
                ShareUtil.getInstance().setShare(mWebView.getTitle(), mWebView.getTitle(), mWebView.getUrl());
                ShareUtil.getInstance().openShareBoard(WebActivity.this, new ShareUtil.ShareResultListener());
            }
        });
        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        // AppJs depends on JavaScript being enabled above. The page reaches it as window.AppJs.
        mWebView.addJavascriptInterface(new AppJs(this), "AppJs");
        mWebView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sInstance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the field only when it still points at this instance, so destroying an older page
        // does not wipe a newer one.
        if (sInstance == this) {
            sInstance = null;
        }
    }

    public WebView getWebView() {
        return mWebView;
    }

    public void setTitleVisible(boolean visible) {
        mTitleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 打开收银台支付订单
     */
    public void cyberPay(String orderNo, String merId) {
        // App id, version and currency type come from the plug singleton. Only the order number
        // and merchant id come from the caller.
        SumpayPaymentPlug plug = SumpayPaymentPlug.getInstance();
        PaymentParam param = new PaymentParam();
        param.setOrder_no(orderNo);
        param.setMer_id(merId);
        param.setApp_id(plug.getApp_id());
        param.setVersion(plug.getVersion());
        param.setCur_type(plug.getCur_type());
        startActivityForResult(new Intent(this, H5PaymentActivity.class).putExtra("PaymentParam", param), REQUEST_CYBER_PAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CYBER_PAY) {
            // resultCode is not checked. A missing result intent or a missing Pay_State extra is
            // shown as CANCEL_PAY.
            Pay_State state = data == null ? null : (Pay_State) data.getSerializableExtra("Pay_State");
            ToastUtil.showLongToastMsg((state != null ? state : Pay_State.CANCEL_PAY).desc);
        }
    }
}
