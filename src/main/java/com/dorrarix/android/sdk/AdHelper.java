/*
 * A process-wide singleton that holds the application context and the values an ad request reads.
 * These are device, app and network details, the serverUrl and mraidUrl settings, and a persisted
 * random device id. ResultTask fetches a URL and posts the outcome as a Bundle message to the
 * handler it was given. The soft references pass views from an ad to DorrarixBrowserActivity,
 * which may find them already cleared by the garbage collector. setContext must run before any
 * getter that reads the context, such as getBundleId or getDeviceId.
 */
package com.dorrarix.android.sdk;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.UUID;

/**
 * Shared state of the SDK: the app context, device and app details for the ad request, the server
 * settings, and the views handed to DorrarixBrowserActivity.
 */
public class AdHelper {
    /** Ad server that AdRequest2 queries. */
    public static String serverUrl = "";
    /** MRAID library that the page's mraid stub loads. */
    public static String mraidUrl = "";

    private static AdHelper instance;
    private Context context;
    private String deviceId;

    /**
     * Soft references let these views be collected if nothing picks them up, so a reader must
     * handle get() returning null.
     */
    SoftReference<AdWebView> pendingWebView;
    SoftReference<View> pendingVideoView;
    SoftReference<AdWebView> fullScreenAdRef;

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized AdHelper getInstance() {
        if (instance == null) instance = new AdHelper();
        return instance;
    }

    void setContext(Context ctx) {
        // The application context is kept instead of the caller's, so an Activity passed in is not
        // held by the singleton.
        context = ctx.getApplicationContext();
        CookieSyncManager.createInstance(context);
    }

    Context getContext() { return context; }
    String getServerUrl() { return serverUrl; }
    String getMraidUrl() { return mraidUrl; }

    /**
     * Synchronized so two threads cannot each generate and store a different id. The id is read
     * from the "dorrarix" preferences once, or else generated and written asynchronously with
     * apply, then cached in memory.
     */
    synchronized String getDeviceId() {
        if (deviceId == null) {
            SharedPreferences prefs = context.getSharedPreferences("dorrarix", Context.MODE_PRIVATE);
            deviceId = prefs.getString("deviceId", null);
            if (deviceId == null) prefs.edit().putString("deviceId", deviceId = UUID.randomUUID().toString()).apply();
        }
        return deviceId;
    }

    String getRuntimeType() { return "native"; }
    String getRuntimeVersion() { return String.valueOf(Build.VERSION.SDK_INT); }
    String getSdkVersion() { return "2.0"; }
    String getContentType() { return "html"; }
    String getUserEnv() { return "app"; }
    String getBundleId() { return context.getPackageName(); }
    String getDeviceModel() { return Build.MODEL; }
    String getHwDeviceModel() { return Build.DEVICE; }
    String getDeviceMaker() { return Build.MANUFACTURER; }
    String getSdkVersionString() { return Build.VERSION.RELEASE; }
    String getUserAgent() { return System.getProperty("http.agent", ""); }
    String getLocale() { return Locale.getDefault().toString(); }
    String getFacebookId() { return null; }
    boolean isJsEnabled() { return true; }
    boolean isJsActive() { return true; }
    boolean isLimitedTracking() { return false; }
    boolean isAdEnabledFor(String size) { return true; }
    boolean shouldShowAd(String size) { return true; }
    boolean isClickAllowed(String size) { return true; }

    String getAppVersion() {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A null versionName and any lookup failure both become the empty string.
            return versionName == null ? "" : versionName;
        } catch (Exception e) {
            return "";
        }
    }

    String getAndroidId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** "lat,lon" of the last known network location, or the text "null". */
    String getGeoLocation() {
        try {
            // Only the network provider's cached fix is read and no location request is made; a
            // missing permission or service throws, and that is reported the same way as no fix.
            Location location = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) return location.getLatitude() + "," + location.getLongitude();
        } catch (Exception e) {}
        return "null";
    }

    private String networkOperator() {
        try {
            String op = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
            // The operator string is MCC (first three digits) followed by MNC, so more than three
            // characters are required; e.g. "310260" splits into "310" and "260".
            return op != null && op.length() > 3 ? op : null;
        } catch (Exception e) {
            return null;
        }
    }

    String getMcc() { String op = networkOperator(); return op == null ? null : op.substring(0, 3); }
    String getMnc() { String op = networkOperator(); return op == null ? null : op.substring(3); }

    /**
     * GETs its URL (or the one given to deliver) on the calling thread and posts one Message to the
     * handler: Bundle "type" = "success" with the body in "response", or "failure".
     */
    static class ResultTask implements Runnable {
        private final String url;
        private final Handler handler;
        private boolean delivered;
        private String response;

        ResultTask(String url, Handler handler) {
            this.url = url;
            this.handler = handler;
        }

        /**
         * Sets delivered so run will not fetch again; response stays null on a non-2xx status or
         * any exception, and run then reports failure.
         */
        void deliver(String url) {
            delivered = true;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                // Integer division keeps only 200-299: e.g. 204/100 = 2 passes, while 302/100 = 3
                // returns without a body.
                if (conn.getResponseCode() / 100 != 2) return;
                try (InputStream in = conn.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    // read returns -1 at the end of the stream; the loop also stops on a read of
                    // 0.
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    response = out.toString("UTF-8");
                }
            } catch (Exception e) {}
        }

        @Override
        public void run() {
            // A task already given its URL through deliver skips the fetch and only posts the
            // result.
            if (!delivered) deliver(url);
            Bundle args = new Bundle();
            args.putString("type", response != null ? "success" : "failure");
            // On failure response is null, so the bundle's "response" entry is null too.
            args.putString("response", response);
            Message msg = handler.obtainMessage();
            msg.setData(args);
            // The message is processed on the handler's looper, whatever thread ran this task.
            handler.sendMessage(msg);
        }
    }

    /** Requests a tracking or gateway URL; the outcome goes to a ResponseHandler. */
    static class OAuthGatewayThread extends ResultTask {
        OAuthGatewayThread(String url, ResponseHandler handler) {
            super(url, handler);
        }
    }

    /** Receives the outcome of URL requests nobody waits for, on the main looper. */
    static class ResponseHandler extends Handler {
        /**
         * Bound to the main looper, so results are handled on the main thread whichever thread ran
         * the request.
         */
        ResponseHandler() {
            super(Looper.getMainLooper());
        }
    }

    /** A dialog button that answers a page's JavaScript dialog. */
    abstract static class ResultCallback implements DialogInterface.OnClickListener {
        ResultCallback(JsResult result) {}

        ResultCallback(JsPromptResult result, EditText text) {}
    }
}
