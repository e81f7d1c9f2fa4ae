/*
 * Reads the app's own package details: its version name, the channel name from the manifest
 * meta-data, and the channel number that matches a channel name in two parallel string arrays.
 * Failed lookups return an empty string rather than throwing.
 */
package com.talrivex.magnifier.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.talrivex.magnifier.App;
import com.talrivex.magnifier.R;

public class AppInfoUtil {

    private static final String META_CHANNEL = "UMENG_CHANNEL";

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 清单里的渠道名
     */
    public static String getChannelStr(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // If the meta-data bundle exists but lacks the key, String.valueOf turns null into the
            // text "null", not an empty string.
            return info.metaData == null ? "" : String.valueOf(info.metaData.get(META_CHANNEL));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 渠道名对应的渠道号，表见 res/values/arrays.xml
     */
    public static String getChannelNumber(String channel) {
        Resources res = App.getAppContext().getResources();
        String[] names = res.getStringArray(R.array.channel_names);
        String[] numbers = res.getStringArray(R.array.channel_numbers);
        // Names and numbers are matched by index, so both arrays must list channels in the same
        // order; no match, or a null channel, gives "".
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(channel)) {
                return numbers[i];
            }
        }
        return "";
    }
}
