/*
 * Returns device details by key and maps AdInfoKey ad-type constants to format names.
 * getDeviceParam reads the network operator once and answers "mcc" or "mnc" from it, the
 * connection kind from ConnectivityManager, or values from Build. An unknown key, a missing
 * service or any exception yields the empty string.
 */
package com.dorretec.android.bean;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.dorretec.android.share.AdInfoKey;

/**
 * Device values by name ("mcc", "mnc", "network", "model", "os"); never null.
 */
public class DeviceInfoBean {

    public String getDeviceParam(Context context, String type) {
        String value = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = tm == null ? null : tm.getNetworkOperator();
            // mcc and mnc need an operator longer than three characters: e.g. "45008" gives mcc
            // "450" and mnc "08", while a shorter or absent operator gives "".
            if ("mcc".equals(type) && operator != null && operator.length() > 3) {
                value = operator.substring(0, 3);
            } else if ("mnc".equals(type) && operator != null && operator.length() > 3) {
                value = operator.substring(3);
            } else if ("network".equals(type)) {
                NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                // No active network gives ""; any active type other than Wi-Fi is reported as
                // "mobile".
                value = info == null ? "" : info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
            } else if ("model".equals(type)) {
                value = Build.MODEL;
            } else if ("os".equals(type)) {
                value = Build.VERSION.RELEASE;
            }
        } catch (Exception e) {
            value = null;
        }
        return value == null ? "" : value;
    }

    /** The name of an AdInfoKey ad type. */
    public String getResponseFormat(int format) {
        // Any code not listed gives the empty string.
        switch (format) {
            case AdInfoKey.TYPE_HTML:
                return "html";
            case AdInfoKey.TYPE_IMAGE:
                return "image";
            case AdInfoKey.TYPE_VIDEO:
                return "video";
            case AdInfoKey.TYPE_3D:
                return "3d";
            default:
                return "";
        }
    }
}
