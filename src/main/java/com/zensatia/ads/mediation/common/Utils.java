/*
 * Stateless device helpers for the ad layer: turning a "WxH" size string into pixels, checking
 * location permission and reading a last known location, converting dp to px, reading ANDROID_ID,
 * and checking whether a package is installed. Each method stands alone and keeps nothing between
 * calls.
 */
package com.zensatia.ads.mediation.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.TypedValue;

public class Utils {
    /** "WxH" in the given unit to pixels; null when missing or not of that form. */
    public static Point parseSize(Context context, String size, int unit) {
        if (size == null) return null;
        // Trimmed and lower-cased first, so " 320X50 " splits on x into two parts; "320x50x1"
        // gives three parts and so null.
        String[] wh = size.trim().toLowerCase().split("x");
        if (wh.length != 2) return null;
        try {
            // Example with unit TypedValue.COMPLEX_UNIT_DIP and density 2.0: "320x50" gives 640.0
            // by 100.0, and the int casts truncate to Point(640, 100).
            float w = TypedValue.applyDimension(unit, Float.parseFloat(wh[0]), context.getResources().getDisplayMetrics());
            float h = TypedValue.applyDimension(unit, Float.parseFloat(wh[1]), context.getResources().getDisplayMetrics());
            return new Point((int) w, (int) h);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static boolean checkLocationPermission(Context context) {
        // Either fine or coarse permission is enough.
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** The last known location of any enabled provider; null without permission or fix. */
    public static Location getLocation(Context context) {
        if (!checkLocationPermission(context)) return null;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // getProviders(true) lists only enabled providers; the first non-null fix in that
            // order is returned, without comparing fix times.
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null) return location;
            }
        } catch (Exception ignore) {
        }
        // Also reached when no provider has a fix or the lookup threw, since the catch swallows
        // any exception.
        return null;
    }

    public static float pxFromDP(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isPackageInstalled(String packageName, PackageManager pm) {
        // Flags 0 suffice because only existence is checked; NameNotFoundException means not
        // installed.
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
