/*
 * Base screen that the app's activities extend. On create it builds a reusable tip dialog and may
 * run a silent version check. Resume and pause register and unregister a re-login broadcast
 * receiver and record which page went to the background and when, so a later resume can force a
 * new login. The version request keeps itself in mPendingRequest: onStop cancels requests by tag
 * and dismisses the progress dialog, onRestart resends it, and a successful reply goes to
 * handlerVersionStatus, which can show an upgrade dialog or start DownloadService. Subclasses also
 * get alert-dialog overloads that do nothing while finishing, a timer that pings a Handler, and a
 * soft-keyboard detector.
 */
package com.talrivex.magnifier.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bvin.lib.app.AppManager;
import cn.bvin.lib.app.RequestActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.talrivex.magnifier.App;
import com.talrivex.magnifier.AppPrefs;
import com.talrivex.magnifier.R;
import com.talrivex.magnifier.activity.account.LoginActivity;
import com.talrivex.magnifier.activity.web.WebActivity;
import com.talrivex.magnifier.config.ApiConfig;
import com.talrivex.magnifier.controller.UserInfoManager;
import com.talrivex.magnifier.dialog.DownApkDialog;
import com.talrivex.magnifier.dialog.ProgressDialog;
import com.talrivex.magnifier.dialog.SimpleAlertDialog;
import com.talrivex.magnifier.interfaces.SoftKeyboardListener;
import com.talrivex.magnifier.model.newmodel.VersionStatusData;
import com.talrivex.magnifier.model.newmodel.commodity.CommodityUser;
import com.talrivex.magnifier.network.RequestBuilder;
import com.talrivex.magnifier.network.RequestManager;
import com.talrivex.magnifier.network.SimpleErrorListener;
import com.talrivex.magnifier.service.DownloadService;
import com.talrivex.magnifier.utils.AppInfoUtil;
import com.talrivex.magnifier.utils.Logger;
import com.talrivex.magnifier.utils.NetworkReceiver;
import com.talrivex.magnifier.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.Timer;
import java.util.TimerTask;

/**
 * T is passed straight to RequestActivity; this class only adds lifecycle, dialog and
 * version-check behaviour on top of it.
 */
public abstract class BaseActivity<T> extends RequestActivity<T> {


    /**
     * Values of VersionStatusData.getVersionStatus() handled by handlerVersionStatus: 0 shows at
     * most a "latest version" notice, -1 forces the upgrade dialog and exits the app if it is
     * declined, and 1 offers an optional upgrade.
     */
    protected final static int VERSION_STATUS_NO = 0;
    protected final static int VERSION_STATUS_MUST = -1;
    protected final static int VERSION_STATUS_CHECK = 1;


    /**
     * Stays null until registerNetworkReceiver runs, which is why unregisterNetworkReceiver checks
     * it first.
     */
    private NetworkReceiver mNetworkReceiver;
    /**
     * At most one timer at a time: startScheduleJob replaces it, and onDestroy cancels it through
     * cancelTimer.
     */
    private Timer mTimer;

    /**
     * 显示着加载框、还没有结果的请求：onStop 取消它时一并关掉加载框，onRestart 重发
     */
    protected Runnable mPendingRequest;

    /**
     * Cancels any running timer, then sends message what 0 to the handler after delay ms and again
     * each timeout ms, with fixed delay between runs. For example, delay 0 and timeout 1000 give
     * one message a second until the timer is replaced or the activity is destroyed. The task runs
     * on the Timer's own thread, so the handler's looper decides where the message is handled. A
     * null handler leaves the timer running but sends nothing.
     */
    protected void startScheduleJob(final Handler handler, final long delay, final long timeout) {
        if (mTimer != null) {
            cancelTimer();
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.sendEmptyMessage(0);
                }
            }
        }, delay, timeout);
    }

    /**
     * Timer.cancel stops all future runs; clearing the field afterwards makes repeated calls
     * harmless.
     */
    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();

        // Must run before any setDialogTipType or setDialogTipText call, because both read
        // mDialogTip without a null check.
        initDialog();
        // 静默版本更新
        if (AppPrefs.getInstance().isRunBackground() || AppPrefs.getInstance().getCoveringInstallation()) {
            // Silent check (showNotDialog false): no "already latest" notice, and an optional
            // upgrade only shows if the user has not chosen to ignore it.
            requestUpVersionInfo(false);
            // Resetting the flag means only the first activity created after it was set runs this
            // check for that reason.
            AppPrefs.getInstance().setCoveringInstallation(false);
        }
    }

    /**
     * Listens for connectivity changes; pair each call with unregisterNetworkReceiver before the
     * activity goes away.
     */
    protected void registerNetworkReceiver() {
        mNetworkReceiver = new NetworkReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetworkReceiver, intentFilter);
    }

    protected void unregisterNetworkReceiver() {
        if (mNetworkReceiver != null) {
            unregisterReceiver(mNetworkReceiver);
        }
    }


    protected void reloginCashCommodityAccount() {

        WebActivity.openCashCommodityRegister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Called on every resume, before the re-login checks below.
        CommodityUser.update(20);

        // 注册登录广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.magnifier.talrivex.action.relogin");
        // Registered here and unregistered in onPause, so it only reacts while this screen is in
        // the foreground. The two calls must stay paired, because unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        registerReceiver(this.ReLoginReceiver, filter);


        MobclickAgent.onResume(this);
        // A logged-in user whose app AppPrefs reports as having stayed in the background has the
        // login cleared and is sent to the login screen.
        if (UserInfoManager.getInstance().isLogin() && AppPrefs.getInstance().isRunBackgroundThreeHour()) {
            UserInfoManager.getInstance().clear();
            reLogin();
        }
        // Records this class as the current page with background false and the current time.
        // onStop only flips the flag to true when the stored name still matches, so only the most
        // recently resumed activity writes the background timestamp.
        AppPrefs.getInstance().setRunBackground(getClass().getName(), false, System.currentTimeMillis());
    }


    /**
     * 版本升级
     */
    protected void requestUpVersionInfo(final boolean showNotDialog) {
        // Showing progress and setting mPendingRequest before sending lets onStop dismiss the
        // progress dialog when it cancels the request, and lets onRestart rerun this method with
        // the same flag. Both the success and error listeners clear the field.
        ProgressDialog.showProgressDialog(this);
        mPendingRequest = new Runnable() {
            @Override
            public void run() {
                requestUpVersionInfo(showNotDialog);
            }
        };

        // Sends the app's version name, a fixed package name and terminal type 1. The request is
        // tagged with getRequestTag() so onStop can cancel it.
        new RequestBuilder<com.talrivex.magnifier.model.newmodel.Response<VersionStatusData>>()
                .url(ApiConfig.getFullUrl("/user/checkVersion"))
                .put("version", AppInfoUtil.getVersionName(this))
                .put("packageName", "com.qh.yqb")
                .put("terminalType", 1)
                .type(new TypeToken<com.talrivex.magnifier.model.newmodel.Response<VersionStatusData>>() {
                }.getType())
                .listener(new Response.Listener<com.talrivex.magnifier.model.newmodel.Response<VersionStatusData>>() {

                    @Override
                    public void onResponse(com.talrivex.magnifier.model.newmodel.Response<VersionStatusData> response) {
                        ProgressDialog.dismissProgressDialog();
                        mPendingRequest = null;
                        // A reply that failed or has no data only ends the loading state; no
                        // dialog appears.
                        if (response.isSuccess() && response.hasData()) {
                            handlerVersionStatus(response.getData(), showNotDialog);
                        }
                    }
                })
                .errorListener(new SimpleErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ProgressDialog.dismissProgressDialog();
                        mPendingRequest = null;
                        // Passes the error on to SimpleErrorListener's own handling after the
                        // local cleanup.
                        super.onErrorResponse(volleyError);
                    }
                })
                .create().send(getRequestTag());

    }

    /**
     * Decides what to show for a status. For 0, a notice appears only on a manual check. For -1,
     * the "must show" preference is set first, so the dialog always appears. For 1, the dialog
     * appears only if that preference is still true or the check was manual. Any other status does
     * nothing.
     */
    protected void handlerVersionStatus(final VersionStatusData versionStatusData, final boolean showNotDialog) {
        Logger.i(versionStatusData.toString());

        switch (versionStatusData.getVersionStatus()) {
            case VERSION_STATUS_NO:
                if (showNotDialog) {
                    showAlertDialog("您目前的版本已是最新版本", R.string.positive, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }
                break;
            case VERSION_STATUS_MUST:
                // There is no break here: the forced case falls into the optional case after
                // setting the flag, so the dialog code below is shared.
                AppPrefs.getInstance().setNeedShowVersionDialog(true);
            case VERSION_STATUS_CHECK:
                if (AppPrefs.getInstance().isNeedShowVersionDialog() || showNotDialog) {
                    final View upgradeView = LayoutInflater.from(this).inflate(R.layout.dialog_update_version, null);
                    final TextView updateLog = (TextView) upgradeView.findViewById(R.id.tv_update_log);
                    // An empty description falls back to a default message.
                    updateLog.setText(TextUtils.isEmpty(versionStatusData.getDesc()) ? "有最新版本可以下载！" : versionStatusData.getDesc());
                    final CheckBox isIgnoreCB = (CheckBox) upgradeView.findViewById(R.id.umeng_update_id_check);
                    // The ignore checkbox only appears for an optional upgrade found by a silent
                    // check. For example, status 1 with showNotDialog false shows it, while status
                    // -1, or any manual check, hides it.
                    isIgnoreCB.setVisibility(versionStatusData.getVersionStatus() == VERSION_STATUS_CHECK && !showNotDialog ? View.VISIBLE : View.GONE);
                    final TextView updateTitle = (TextView) upgradeView.findViewById(R.id.tv_update_title);
                    updateTitle.setText(versionStatusData.getVersionStatus() == VERSION_STATUS_MUST ? "重大更新" : "可以升级了!");
                    // The first button reads "confirm" for a forced update and "not now"
                    // otherwise, and runs the decline logic. The second button starts the
                    // download. Passing false makes the dialog non-cancelable, so the user must
                    // pick one of them.
                    showAlertDialog(upgradeView,
                            versionStatusData.getVersionStatus() == VERSION_STATUS_MUST ? R.string.update_confirm : R.string.NotNow,

                            R.string.update_immediately,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    // Declining a forced update closes the whole app through
                                    // AppManager.
                                    if (versionStatusData.getVersionStatus() == VERSION_STATUS_MUST) {
                                        AppManager.getAppManager().AppExit(BaseActivity.this);
                                    } else {
                                        // Ticking ignore stores false, so later silent checks skip
                                        // the optional dialog until a forced status sets the flag
                                        // again.
                                        AppPrefs.getInstance().setNeedShowVersionDialog(!isIgnoreCB.isChecked());

                                    }

                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // 版本更新
                                    Intent intentService = new Intent(App.getAppContext(), DownloadService.class);
                                    intentService.putExtra("apk_url", versionStatusData.getUrl());
                                    App.getAppContext().startService(intentService);
                                    new DownApkDialog(BaseActivity.this).show();
                                }
                            }, false);
                }
                break;

        }
    }

    /**
     * True while no re-login dialog from this activity is showing. It keeps repeated broadcasts
     * from stacking several dialogs.
     */
    private boolean reLoginDialogIsDismiss = true;

    /**
     * Acts only on the re-login action while a user is logged in. It clears the user info, shows a
     * non-cancelable notice if none is open, and marks the notice as open. For example, a first
     * broadcast shows the dialog and sets the flag to false; pressing the button sets it back to
     * true and opens the login screen.
     */
    BroadcastReceiver ReLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.magnifier.talrivex.action.relogin") && UserInfoManager.getInstance().isLogin()) {
                UserInfoManager.getInstance().clear();
                if (reLoginDialogIsDismiss) {
                    BaseActivity.this.showAlertDialog(R.string.singe_login, R.string.positive, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 重新登录
                            dialog.dismiss();
                            BaseActivity.this.reLoginDialogIsDismiss = true;
                            reLogin();
                        }
                    }, false);
                }
                BaseActivity.this.reLoginDialogIsDismiss = false;
            }
        }
    };

    private void reLogin() {
        LoginActivity.enter(this, false, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors the registration in onResume; see the pairing rule there.
        unregisterReceiver(ReLoginReceiver);
        MobclickAgent.onPause(this);

        // hide rather than dismiss keeps the tip dialog reusable; it is only dismissed for good in
        // onDestroy.
        if (null != mDialogTip)
            mDialogTip.hide();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the page last recorded in onResume marks the app as in the background, with a
        // timestamp that onResume later checks.
        if (AppPrefs.getInstance().getRunBackgroundPageName().equals(getClass().getName())) {
            AppPrefs.getInstance().setRunBackground(getClass().getName(), true, System.currentTimeMillis());
        }
        // Cancelled requests never reach their listeners, so mPendingRequest stays set. That is
        // why the progress dialog is dismissed here and why onRestart can resend the request.
        RequestManager.cancelRequest(getRequestTag());
        if (mPendingRequest != null) {
            ProgressDialog.dismissProgressDialog();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reruns a request that was cut off by onStop, which shows the progress dialog again.
        if (mPendingRequest != null) {
            mPendingRequest.run();
        }
    }

    /**
     * 返回对象的名字, 用于请求的标记关闭使用
     *
     * @return
     */
    protected String getRequestTag() {
        // The simple class name is shared by every instance of the same activity class, so
        // stopping one instance cancels requests tagged by the others as well.
        return getClass().getSimpleName();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any loading or tip dialog still attached to this window, and stops the scheduled
        // timer.
        ProgressDialog.dismissProgressDialog();
        if (null != mDialogTip) {
            mDialogTip.dismiss();
        }
        cancelTimer();
    }

    /**
     * Tip-dialog state: the layout type (0 until set, 1 single button, 2 two buttons), the string
     * ids of the visible buttons and the title. The click listeners read these fields when a
     * button is pressed and pass them to processDialogTipEvent.
     */
    private int m_nDialogTip_Layout = 0;
    private int m_nDialogTip_text_single;
    private int m_nDialogTip_text_duo_1;
    private int m_nDialogTip_text_duo_2 = 0;
    private String m_strDialogTip_title;

    /**
     * 设置提示框的按钮布局样式
     *
     * @param type 1为中间只有一个按钮提示框，2为左右两个按钮提示框
     */
    public void setDialogTipType(int type) {
        // Only 1 and 2 change which button row is visible. Any other value is stored but leaves
        // visibility as it was, and setDialogTipText then fills no buttons.
        m_nDialogTip_Layout = type;
        LinearLayout layout_single = (LinearLayout) mDialogTip.findViewById(R.id.dialog_tip_layout_single);
        LinearLayout layout_duo = (LinearLayout) mDialogTip.findViewById(R.id.dialog_tip_layout_duoble);

        if (1 == m_nDialogTip_Layout) {
            layout_single.setVisibility(View.VISIBLE);
            layout_duo.setVisibility(View.INVISIBLE);
        } else if (2 == m_nDialogTip_Layout) {
            layout_single.setVisibility(View.INVISIBLE);
            layout_duo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置提示框的显示信息
     *
     * @param title       显示标题信息
     * @param text_id1    显示信息1的标题ID
     * @param text_duoid1 显示信息2的标题ID
     */
    public void setDialogTipText(String title, int text_id1, int text_duoid1) {
        // Call setDialogTipType first, because the branch depends on the stored layout type. Ids
        // for hidden buttons are reset to 0, so a click reports only the button that is currently
        // shown. For example, type 1 with (msg, positive, 0) sets the single button text and
        // stores single=positive, duo_1=0, duo_2=0. An exception, such as a resource id that
        // cannot be found, is printed and the dialog is left partly updated.
        try {
            TextView tv_title = (TextView) mDialogTip.findViewById(R.id.dialog_tip_title);
            TextView tv_single = (TextView) mDialogTip.findViewById(R.id.dialog_tip_TextView_single);
            TextView tv_duo_1 = (TextView) mDialogTip.findViewById(R.id.dialog_tip_TextView_duo_1);
            TextView tv_duo_2 = (TextView) mDialogTip.findViewById(R.id.dialog_tip_TextView_duo_2);

            m_strDialogTip_title = title;
            tv_title.setText(title);

            if (1 == m_nDialogTip_Layout) {
                tv_single.setText(text_id1);

                m_nDialogTip_text_single = text_id1;
                m_nDialogTip_text_duo_1 = 0;
                m_nDialogTip_text_duo_2 = 0;
            } else if (2 == m_nDialogTip_Layout) {
                tv_duo_1.setText(text_id1);
                tv_duo_2.setText(text_duoid1);

                m_nDialogTip_text_single = 0;
                m_nDialogTip_text_duo_1 = text_id1;
                m_nDialogTip_text_duo_2 = text_duoid1;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A title id of 0 is ignored entirely, so no text or button ids are changed.
     */
    public void setDialogTipText(int title, int text_id1, int text_duoid1) {
        if (title != 0) {
            String strTitle = this.getResources().getString(title);

            if (strTitle != null) {
                setDialogTipText(strTitle, text_id1, text_duoid1);
            }
        }
    }

    /**
     * Public and created once in initDialog; it is hidden between uses, so later calls reuse the
     * same window.
     */
    public Dialog mDialogTip = null;

    /**
     * 初始化消息提示框，使用注意：
     * <p/>
     * 消息处理元素对应的ID参考布局文件：/layout/dialog_tip.xml
     * <p/>
     * 自定义的提示框结果相应需要重写：processDialogTipEvent，根据name key 来获取用户按下的具体按钮信息（ID）
     */

    private void initDialog() {
        // The dialog is three quarters of the screen width and wraps its height; for example, a
        // 1080 px wide display gives 810 px. Touching outside does not close it.
        mDialogTip = new Dialog(this, R.style.ProgressDialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_tip, null);

        mDialogTip.setContentView(view);
        mDialogTip.setCanceledOnTouchOutside(false);
        Window win = mDialogTip.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        lp.width = dm.widthPixels * 3 / 4;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);

        TextView tv_single = (TextView) mDialogTip.findViewById(R.id.dialog_tip_TextView_single);
        TextView tv_duo_1 = (TextView) mDialogTip.findViewById(R.id.dialog_tip_TextView_duo_1);
        TextView tv_duo_2 = (TextView) mDialogTip.findViewById(R.id.dialog_tip_TextView_duo_2);

        // Each listener builds a Bundle with keys "tip_custom_title" and "tip_result_strid" from
        // the fields at click time, so it always reflects the latest setDialogTipText call.
        tv_single.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Bundle bundle = new Bundle();

                bundle.putString("tip_custom_title", m_strDialogTip_title);
                bundle.putInt("tip_result_strid", m_nDialogTip_text_single);
                processDialogTipEvent(bundle);
            }
        });

        tv_duo_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Bundle bundle = new Bundle();

                bundle.putString("tip_custom_title", m_strDialogTip_title);
                bundle.putInt("tip_result_strid", m_nDialogTip_text_duo_1);
                processDialogTipEvent(bundle);
            }
        });

        tv_duo_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Bundle bundle = new Bundle();

                bundle.putString("tip_custom_title", m_strDialogTip_title);
                bundle.putInt("tip_result_strid", m_nDialogTip_text_duo_2);
                processDialogTipEvent(bundle);
            }
        });
    }


    /**
     * 如果需要自定义信息的交互，只要从bundle中解析出来相应的字符串来交互信息，并继承之后，重写这个方法就好
     *
     * @param bundle
     */
    protected void processDialogTipEvent(Bundle bundle) {
        // The default only hides the dialog. Subclasses that override it read the two bundle keys
        // to tell which button was pressed.
        mDialogTip.hide();
    }


    /**
     * 一般的处理不需要重写就行 如果自己有需求可以自己实现。
     *
     * @param msg
     * @param url
     */
    public void processHttpResponse(Message msg, String url) {

        // Codes 401, 500, 400 and 505 show the message from msg.obj in a single-button tip dialog,
        // but only when it is non-empty. msg.obj must be a String or null for the cast to succeed.
        // Any other code is ignored.
        switch (msg.what) {
            case 401: // 重新登录
            case 500: // 服务器
            case 400: // 请求错误
            case 505: // 版本
                if (!TextUtils.isEmpty((String) msg.obj)) {
                    setDialogTipType(1);
                    setDialogTipText((String) msg.obj, R.string.positive, 0);
                    mDialogTip.show();
                }

                break;
        }
    }

    /**
     * http请求接收到服务器错误时调用
     */
    public void onEventHttpServerException() {
        // Shows the network error toast and ends any loading state.
        ToastUtil.showShortToastMsg(R.string.network_error);
        // 取消掉loading
        ProgressDialog.dismissProgressDialog();
    }

    /**
     * http发送请求失败时调用
     */
    public void onEventHttpSendFailed() {
        // Same handling as a server exception: the network error toast, then the progress dialog
        // is dismissed.
        ToastUtil.showShortToastMsg(R.string.network_error);
        // 取消掉loading
        ProgressDialog.dismissProgressDialog();

    }




    /**
     * Each overload does nothing while the activity is finishing, so no dialog is attached to a
     * window that is going away. The String variants also skip empty messages.
     */
    protected void showAlertDialog(int msgResId, int positiveResId, int negativeResId, DialogInterface.OnClickListener positiveButtonListener, DialogInterface.OnClickListener negativeButtonListener, boolean cancelable) {
        if (!isFinishing()) {
            new SimpleAlertDialog.Builder(this)
                    .setMessage(msgResId)
                    .setPositiveButton(positiveResId, positiveButtonListener)
                    .setNegativeButton(negativeResId, negativeButtonListener)
                    .setCancelable(cancelable)
                    .create().show();
        }
    }

    protected void showAlertDialog(String message, int positiveResId, int negativeResId, DialogInterface.OnClickListener positiveButtonListener, DialogInterface.OnClickListener negativeButtonListener, boolean cancelable) {
        if (!isFinishing() && !TextUtils.isEmpty(message)) {
            new SimpleAlertDialog.Builder(this)
                    .setMessage(message)
                    .setPositiveButton(positiveResId, positiveButtonListener)
                    .setNegativeButton(negativeResId, negativeButtonListener)
                    .setCancelable(cancelable)
                    .create().show();
        }
    }

    protected void showAlertDialog(View view, int positiveResId, int negativeResId, DialogInterface.OnClickListener positiveButtonListener, DialogInterface.OnClickListener negativeButtonListener, boolean cancelable) {
        if (!isFinishing()) {
            new SimpleAlertDialog.Builder(this)
                    .setContentView(view)
                    .setPositiveButton(positiveResId, positiveButtonListener)
                    .setNegativeButton(negativeResId, negativeButtonListener)
                    .setCancelable(cancelable)
                    .create().show();
        }
    }

    /**
     * Overloads without a cancelable argument pass true, except the two-argument View variant at
     * 615.
     */
    protected void showAlertDialog(int msgResId, int positiveResId, int negativeResId, DialogInterface.OnClickListener positiveButtonListener, DialogInterface.OnClickListener negativeButtonListener) {
        showAlertDialog(msgResId, positiveResId, negativeResId, positiveButtonListener, negativeButtonListener, true);
    }

    protected void showAlertDialog(int msgResId, int positiveResId, DialogInterface.OnClickListener positiveButtonListener, boolean cancelable) {
        if (!isFinishing()) {
            Dialog dialog = new SimpleAlertDialog.Builder(this)
                    .setMessage(msgResId)
                    .setPositiveButton(positiveResId, positiveButtonListener)
                    .setCancelable(cancelable)
                    .create();
            dialog.show();
        }
    }

    protected void showAlertDialog(int msgResId, int positiveResId, DialogInterface.OnClickListener positiveButtonListener) {
        showAlertDialog(msgResId, positiveResId, positiveButtonListener, true);
    }

    /**
     * A single OK button that only closes the dialog.
     */
    protected void showAlertDialog(int msgResId) {
        showAlertDialog(msgResId, R.string.positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    protected void showAlertDialog(String message, int positiveResId, DialogInterface.OnClickListener positiveButtonListener, boolean cancelable) {
        if (!isFinishing() && !TextUtils.isEmpty(message)) {
            new SimpleAlertDialog.Builder(this)
                    .setMessage(message)
                    .setCancelable(cancelable)
                    .setPositiveButton(positiveResId, positiveButtonListener)
                    .create().show();
        }
    }

    protected void showAlertDialog(String message, int positiveResId, DialogInterface.OnClickListener positiveButtonListener) {
        showAlertDialog(message, positiveResId, positiveButtonListener, true);
    }


    protected void showAlertDialog(String message) {
        showAlertDialog(message, R.string.positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, true);
    }


    protected void showAlertDialog(View view, int positiveResId, int negativeResId, DialogInterface.OnClickListener positiveButtonListener, DialogInterface.OnClickListener negativeButtonListener) {
        showAlertDialog(view, positiveResId, negativeResId, positiveButtonListener, negativeButtonListener, true);
    }

    /**
     * Does not call setCancelable, so cancelability is whatever SimpleAlertDialog.Builder uses by
     * default.
     */
    protected void showAlertDialog(View view, int positiveResId, DialogInterface.OnClickListener positiveButtonListener) {
        if (!isFinishing()) {
            new SimpleAlertDialog.Builder(this)
                    .setContentView(view)
                    .setPositiveButton(positiveResId, positiveButtonListener)
                    .create().show();
        }
    }

    protected void showAlertDialog(View view, int positiveResId, DialogInterface.OnClickListener positiveButtonListener, boolean cancelable) {
        if (!isFinishing()) {
            new SimpleAlertDialog.Builder(this)
                    .setContentView(view)
                    .setPositiveButton(positiveResId, positiveButtonListener)
                    .setCancelable(cancelable)
                    .create().show();
        }
    }

    protected void showAlertDialog(View view) {
        showAlertDialog(view, R.string.positive, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Public with a View parameter so layouts can bind it as an onClick handler; it simply
     * finishes the screen.
     */
    public void backBtnListener(View v) {
        this.finish();
    }

    /**
     * Shared by every listener added through registerSoftKeyboardListener, so callbacks fire only
     * when the shared state changes.
     */
    private boolean isSoftKeyboardOpened = false;

    /**
     * Compares the root view height with the content view height after each layout pass and calls
     * the listener only when the state changes. For example, a 1920 px root with 1100 px of
     * content gives 820 > 100, so onSoftKeyboardShow fires once; content growing back to 1850
     * gives 70, so onSoftKeyboardHide fires. Each call adds another global layout listener, and
     * none is removed.
     */
    public final void registerSoftKeyboardListener(final SoftKeyboardListener listener) {
        final View activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                if (heightDiff > 100) { // a large height difference is taken as the soft keyboard being shown

                    if (!isSoftKeyboardOpened && listener != null) {
                        listener.onSoftKeyboardShow();
                    }
                    isSoftKeyboardOpened = true;

                } else if (isSoftKeyboardOpened) {
                    if (listener != null) {
                        listener.onSoftKeyboardHide();
                    }
                    isSoftKeyboardOpened = false;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Also forwards every activity result to the share API so its pending callbacks receive
        // the outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
