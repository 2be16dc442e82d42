// Stand-in for Google Mobile Ads: MobileAds start-up (records the app id it was started with).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    private static String appId;

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
        Log.i("MobileAds", "initialized, app id " + appId);
    }
}
