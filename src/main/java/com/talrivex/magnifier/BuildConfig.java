package com.talrivex.magnifier;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("");
    public static final String APPLICATION_ID = "";
    public static final String BUILD_TYPE = "";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 277;
    public static final String VERSION_NAME = "";
    public static final String FLAVOR_channel = "";
    public static final String FLAVOR_package = "";
    public static final boolean SALES_PACKAGE = true;
    public static final String NET_HOST_DEV = "http://localhost:8080";
    public static final String NET_HOST_LIVE = "http://localhost:8080";
    public static final String SHAREUTIL_QQ_APPID = "";
    public static final String SHAREUTIL_QQ_SECRET = "";
    public static final String SHAREUTIL_WX_SECRET = "";
    public static final String SHAREUTIL_WX_APPID = "";
}
