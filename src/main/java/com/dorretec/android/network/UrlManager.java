package com.dorretec.android.network;

/**
 * Server settings. Outside release builds every request is sent as GET.
 */
public class UrlManager {
    public static boolean ISRELEASE = false;

    public static String SSP_URL = "https://ad.example/ssp";
    public static String CONF_URL = "https://ad.example/conf";
    public static String PKG_TARGET_URL = "https://ad.example/pkgtarget";
    public static String OMSDK_JS_URL = "https://cdn.example/sdk/Test/omjs/omsdk-v1.js";
}
