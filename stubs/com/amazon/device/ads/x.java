// Stand-in for Amazon Mobile Ads SDK: minified AdRegistration: logging, testing and the app key.
package com.amazon.device.ads;

public class x {
    static boolean logging, testing;
    static String appKey;

    public static void a(boolean enable) {
        logging = enable;
    }

    public static void b(boolean enable) {
        testing = enable;
    }

    public static void d(String key) {
        appKey = key;
    }
}
