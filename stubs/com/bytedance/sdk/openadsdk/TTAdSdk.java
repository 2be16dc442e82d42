// Stand-in for Pangle SDK: init and the ad manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    static TTAdConfig config;

    public static void init(Context context, TTAdConfig c) {
        config = c;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
