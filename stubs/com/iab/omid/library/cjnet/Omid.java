// Stand-in for the IAB Open Measurement SDK (OMID, cjnet build): activation and version.
package com.iab.omid.library.cjnet;

import android.content.Context;

public final class Omid {
    private static boolean active;

    public static String getVersion() {
        return "1.3-standin";
    }

    public static boolean isActive() {
        return active;
    }

    public static void activate(Context context) {
        if (context == null) throw new IllegalArgumentException("Application Context cannot be null");
        active = true;
    }
}
