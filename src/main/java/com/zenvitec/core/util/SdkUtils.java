/*
 * Reports whether given third-party ad SDKs are on the classpath by probing one known class name
 * for each.
 */
package com.zenvitec.core.util;

public class SdkUtils {
    public static boolean appMetricaInitialized;

    public static boolean isAppnextAvailable() {
        return has("com.appnext.nativeads.NativeAd");
    }

    public static boolean isAdmobAvailable() {
        return has("com.google.android.gms.ads.AdLoader");
    }

    public static boolean isFanAvailable() {
        return has("com.facebook.ads.NativeAdBase");
    }

    public static boolean isMopubAvailable() {
        return has("com.mopub.nativeads.MoPubNative");
    }

    public static boolean isBaiduAvailable() {
        return has("com.duapps.ad.DuNativeAd");
    }

    public static boolean isYandexAvailable() {
        return has("com.yandex.mobile.ads.nativeads.NativeAdLoader");
    }

    public static boolean isMyTargetAvailable() {
        return has("com.my.target.nativeads.NativeAd");
    }

    public static boolean isOutbrainAvailable() {
        return has("com.outbrain.OBSDK.Outbrain");
    }

    private static boolean has(String className) {
        try {
            // With initialize false the class is only looked up and its static initializers do not
            // run; catching Throwable makes linkage errors count as absent too, alongside
            // ClassNotFoundException.
            Class.forName(className, false, SdkUtils.class.getClassLoader());
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
