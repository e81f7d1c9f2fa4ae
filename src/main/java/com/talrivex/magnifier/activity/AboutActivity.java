/*
 * Shows an about screen with the local app version and entries for checking updates, opening a
 * service web page, dialing a support number and rating the app in a market app. onCreate inflates
 * the layout, binds views in initView, attaches click handlers, and only then starts a silent
 * version check, because the reply handler writes to mItemVersion. The four entry views and the
 * version label all share the single onClick switch, keyed by view id. The header has its own
 * listener that counts taps. The version request shows a progress dialog and stores a retry
 * Runnable in mPendingRequest until a reply or an error clears it.
 */
package com.talrivex.magnifier.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.talrivex.magnifier.App;
import com.talrivex.magnifier.R;
import com.talrivex.magnifier.activity.web.WebActivity;
import com.talrivex.magnifier.config.ApiConfig;
import com.talrivex.magnifier.dialog.ProgressDialog;
import com.talrivex.magnifier.model.newmodel.VersionStatusData;
import com.talrivex.magnifier.network.RequestBuilder;
import com.talrivex.magnifier.network.SimpleErrorListener;
import com.talrivex.magnifier.utils.AppInfoUtil;
import com.talrivex.magnifier.utils.ToastUtil;
import com.talrivex.magnifier.view.AboutItem;
import com.talrivex.magnifier.widget.TitleBar;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener
{

    private static final String PACKAGENAME_WECHAT = "com.tencent.mm";

    private  static final String PACKAGENAME_SINA="com.sina.weibo";

    private  static final String PACKAGENAME_QQ="com.tencent.mobileqq";

    private TitleBar titleBar;

    private AboutItem mItemVersion, mItemQQ;

    /**
     * 负责显示APP的版本号
     */
    private TextView mAppVersion;

    private AboutItem mItemPhone;

    private AboutItem mItemScore;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
        initListener();
        requestUpVersionData(false);
    }


    private void initListener()
    {
        mAppVersion.setOnClickListener(this);
        mItemVersion.setOnClickListener(this);
        mItemQQ.setOnClickListener(this);
        mItemPhone.setOnClickListener(this);
        mItemScore.setOnClickListener(this);

        printChannel();
    }

    /**
     * Header tap counter, kept for the life of the activity and never reset.
     */
    int count = 0;

    /**
     * 点击头部：每第5次显示渠道名，每第7次显示渠道号。
     */
    private void printChannel()
    {
        findViewById(R.id.layout_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count ++;
                String channel = AppInfoUtil.getChannelStr(App.getAppContext());
                // The modulo 5 test runs first, so a count divisible by both numbers shows the
                // name: taps 5 and 10 show the channel name, taps 7 and 14 show the channel
                // number, and tap 35 shows the name, not the number.
                if (count % 5 == 0) {
                    ToastUtil.showLongToastMsg(channel);
                } else if (count % 7 == 0) {
                    ToastUtil.showLongToastMsg(AppInfoUtil.getChannelNumber(channel));
                }
            }
        });

    }

    private void initView()
    {
        mItemVersion = (AboutItem) findViewById(R.id.about_item_version);
        mItemQQ = (AboutItem) findViewById(R.id.about_item_qq);
        mItemPhone = (AboutItem) findViewById(R.id.about_item_phone);
        mItemScore = (AboutItem) findViewById(R.id.about_item_score);
        mAppVersion = (TextView) findViewById(R.id.tv_version);
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        // The version label is filled locally at creation and does not depend on the server check.
        mAppVersion.setText(AppInfoUtil.getVersionName(this));
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.about_item_version: // 新版本
                requestUpVersionInfo(true);
                break;
            case R.id.about_item_qq:
                WebActivity.openNewWebActivity(this, ApiConfig.getFullUrl("/activity/service.html"),false,true);
                break;
            case R.id.about_item_phone:
                // ACTION_DIAL opens the dialer with the number already filled in but does not
                // place the call, so no call permission is needed.
                Uri uri = Uri.parse("tel:" + getString(R.string.customer_service_number));
                Intent it = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(it);
                break;
            case R.id.about_item_score:
                gotoAppMarket();
                break;
        }
    }

    /**
     * 请求更新的版本数据。
     *
     * @param isNeedHandler 为 true 时交给 handlerVersionStatus 处理，否则只更新版本条目的文字
     */
    private void requestUpVersionData(final boolean isNeedHandler)
    {
        ProgressDialog.showProgressDialog(this);
        // The Runnable sends the same request again with the same flag. It is set before sending
        // and set back to null in both the success and the error listener.
        mPendingRequest = new Runnable() {
            @Override
            public void run()
            {
                requestUpVersionData(isNeedHandler);
            }
        };
        // Passing the activity's request tag to send links this request to that tag.
        new RequestBuilder<com.talrivex.magnifier.model.newmodel.Response<VersionStatusData>>()
                .url(ApiConfig.getFullUrl("/user/checkVersion"))
                .put("version", AppInfoUtil.getVersionName(this))
                .put("terminalType", 1)
                .put("packageName", "com.qh.yqb")
                .type(new TypeToken<com.talrivex.magnifier.model.newmodel.Response<VersionStatusData>>() {}.getType())
                .listener(new Response.Listener<com.talrivex.magnifier.model.newmodel.Response<VersionStatusData>>() {
                    @Override
                    public void onResponse(com.talrivex.magnifier.model.newmodel.Response<VersionStatusData> response)
                    {
                        ProgressDialog.dismissProgressDialog();
                        mPendingRequest = null;
                        // A failed reply, or one with no data, still dismisses the dialog but
                        // leaves the version item text unchanged.
                        if (response.isSuccess() && response.hasData()) {
                            if (isNeedHandler) {
                                handlerVersionStatus(response.getData(), true);
                            } else {
                                // In silent mode only the item text changes: a status equal to
                                // VERSION_STATUS_NO reports the latest version, and any other
                                // status says a new version can be downloaded.
                                mItemVersion.setContentText(response.getData().getVersionStatus() == VERSION_STATUS_NO ? "已是最新版本" : "有新版本可以下载！");
                            }
                        }
                    }
                }).errorListener(new SimpleErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                ProgressDialog.dismissProgressDialog();
                mPendingRequest = null;
                // Local cleanup runs first, then SimpleErrorListener does its default handling.
                super.onErrorResponse(volleyError);
            }
        }).create().send(getRequestTag());
    }


    private boolean checkoutPackageInstall(String packageName)
    {
        // The result is true only if the package manager finds the package. NameNotFoundException
        // is caught and printed, which leaves packageInfo null, so the method returns false.
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    private void gotoAppMarket()
    {
        try {
            // The market URI uses this app's own package name. If no installed app handles the
            // market scheme, startActivity throws, and the catch below shows a short toast instead
            // of crashing.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Log.e("dev1", "market://details?id=" + getPackageName());
            intent.setData(Uri.parse("market://details?id=" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showShortToastMsg(R.string.not_find_market_app);
            e.printStackTrace();
        }
    }
}
