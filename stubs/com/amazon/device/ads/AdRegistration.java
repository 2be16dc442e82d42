// Stand-in for Amazon Mobile Ads SDK: AdRegistration: logging, testing and the app key.
package com.amazon.device.ads;

public class AdRegistration {
    static boolean logging, testing;
    static String appKey;

    public static void enableLogging(boolean enable) {
        logging = enable;
    }

    public static void enableTesting(boolean enable) {
        testing = enable;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }
}
