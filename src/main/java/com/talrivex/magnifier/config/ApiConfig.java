/*
 * Picks the server host by build type and turns relative paths into full URLs.
 */
package com.talrivex.magnifier.config;

import com.talrivex.magnifier.BuildConfig;

public class ApiConfig {

    public static String getHost() {
        return BuildConfig.DEBUG ? BuildConfig.NET_HOST_DEV : BuildConfig.NET_HOST_LIVE;
    }

    /**
     * 拼接完整地址，已是完整地址时原样返回
     */
    public static String getFullUrl(String path) {
        // Paths are joined to the host as they are, with no separator added. A null path throws.
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return getHost() + path;
    }
}
