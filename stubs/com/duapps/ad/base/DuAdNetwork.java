// Stand-in for DU Ad Platform SDK: process-wide init with the app id and the placement config JSON.
package com.duapps.ad.base;

import android.content.Context;

public class DuAdNetwork {
    private static String appId;
    private static String config;

    public static void init(Context context, String appId, String configJson) {
        DuAdNetwork.appId = appId;
        DuAdNetwork.config = configJson;
    }
}
