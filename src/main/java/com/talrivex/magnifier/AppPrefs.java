/*
 * Singleton over the private "app_prefs" SharedPreferences file. It stores whether the app went to
 * the background, when and from which page, plus the cover-install and version-dialog flags. It
 * also keeps per-user entries whose keys add a user id or secret to a fixed prefix. Every accessor
 * fetches the preferences through App.getAppContext, so App.onCreate must have run first. Writes
 * use apply, which updates memory at once and saves to disk later.
 */
package com.talrivex.magnifier;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {

    /**
     * 3 × 60 × 60 × 1000 = 10,800,000 milliseconds.
     */
    private static final long THREE_HOURS = 3 * 60 * 60 * 1000L;

    private static final String KEY_RUN_BACKGROUND = "run_background";
    private static final String KEY_RUN_BACKGROUND_TIME = "run_background_time";
    private static final String KEY_RUN_BACKGROUND_PAGE = "run_background_page";
    private static final String KEY_COVERING_INSTALLATION = "covering_installation";
    private static final String KEY_NEED_SHOW_VERSION_DIALOG = "need_show_version_dialog";
    private static final String KEY_CASH_COMMODITY_USER = "cash_commodity_user_";
    private static final String KEY_USER_AGREE_PROTOCOL = "user_agree_protocol_";

    private static final AppPrefs sInstance = new AppPrefs();

    public static AppPrefs getInstance() {
        return sInstance;
    }

    private SharedPreferences prefs() {
        return App.getAppContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public boolean isRunBackground() {
        return prefs().getBoolean(KEY_RUN_BACKGROUND, false);
    }

    /**
     * 在后台是否已有 3 小时或更久
     */
    public boolean isRunBackgroundThreeHour() {
        // Example: a stored time of 1,000,000 and a current time of 11,800,000 differ by exactly
        // 10,800,000, which counts. Because of the short-circuit, the stored time is read only
        // when the flag is true, and setRunBackground writes both together.
        return isRunBackground() && System.currentTimeMillis() - prefs().getLong(KEY_RUN_BACKGROUND_TIME, 0) >= THREE_HOURS;
    }

    /**
     * All three values go through one editor, so the page, flag and time are saved together.
     */
    public void setRunBackground(String pageName, boolean runBackground, long timeMillis) {
        prefs().edit()
                .putString(KEY_RUN_BACKGROUND_PAGE, pageName)
                .putBoolean(KEY_RUN_BACKGROUND, runBackground)
                .putLong(KEY_RUN_BACKGROUND_TIME, timeMillis)
                .apply();
    }

    public String getRunBackgroundPageName() {
        return prefs().getString(KEY_RUN_BACKGROUND_PAGE, "");
    }

    public boolean getCoveringInstallation() {
        return prefs().getBoolean(KEY_COVERING_INSTALLATION, true);
    }

    public void setCoveringInstallation(boolean coveringInstallation) {
        prefs().edit().putBoolean(KEY_COVERING_INSTALLATION, coveringInstallation).apply();
    }

    public boolean isNeedShowVersionDialog() {
        return prefs().getBoolean(KEY_NEED_SHOW_VERSION_DIALOG, true);
    }

    public void setNeedShowVersionDialog(boolean needShow) {
        prefs().edit().putBoolean(KEY_NEED_SHOW_VERSION_DIALOG, needShow).apply();
    }

    public String getCashCommodityUser(String userId) {
        // The key is the prefix plus the id, so user 42 reads cash_commodity_user_42. Returns null
        // when nothing is stored.
        return prefs().getString(KEY_CASH_COMMODITY_USER + userId, null);
    }

    public void setCashCommodityUser(String userId, String json) {
        prefs().edit().putString(KEY_CASH_COMMODITY_USER + userId, json).apply();
    }

    public void setUserAgreeProtocol(String userSecret, String type) {
        // The key joins prefix, secret and type with an underscore, so secret ab and type 1 give
        // user_agree_protocol_ab_1. The stored value is always true.
        prefs().edit().putBoolean(KEY_USER_AGREE_PROTOCOL + userSecret + "_" + type, true).apply();
    }
}
