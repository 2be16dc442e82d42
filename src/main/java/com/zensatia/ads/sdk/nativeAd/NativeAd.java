/*
 * loadAd fetches JSON for the unit on a fresh background thread, parses it into an AdResponse,
 * then on the main looper builds a NativeAdView, gives it the response and passes the view to the
 * listener. Any exception from building the URL, the network or parsing is reported instead
 * through onAdFailed on the main thread. Click and impression callbacks reach the listener only
 * through the package-private notify methods. adServerUrl is static and must be set before loadAd,
 * as it is concatenated into the request URL.
 */
package com.zensatia.ads.sdk.nativeAd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zensatia.ads.sdk.common.type.AdResponse;
import com.zensatia.ads.sdk.common.type.AdResponseNativeAd;
import com.zensatia.ads.sdk.common.type.AssetType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** Loads one native ad from the ad server and hands it to a new NativeAdView. */
public class NativeAd {
    /** The ad server's address, without a trailing slash. */
    public static String adServerUrl;

    /**
     * onAdLoaded and onAdFailed are posted to the main thread by loadAd; onAdClicked and onAdShown
     * fire only through notifyAdClicked and notifyAdShown.
     */
    public interface NativeAdListener {
        void onAdLoaded(NativeAdView view);
        void onAdFailed(String error);
        void onAdClicked();
        void onAdShown();
    }

    private final Context mContext;
    private final String mUnitId;
    private final NativeAdViewBinder mViewBinder;
    private final NativeAdListener mListener;

    public NativeAd(Context context, String unitId, NativeAdViewBinder viewBinder, NativeAdListener listener) {
        mContext = context;
        mUnitId = unitId;
        mViewBinder = viewBinder;
        mListener = listener;
    }

    public NativeAdViewBinder getViewBinder() {
        return mViewBinder;
    }

    public void loadAd() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                // The unit id is URL-encoded; a null adServerUrl yields a URL with no protocol, so
                // new URL throws and the load fails through onAdFailed.
                final AdResponse ad = parse(fetch(adServerUrl + "/zensatia/sdk/native?unit=" + URLEncoder.encode(mUnitId, "UTF-8")));
                // The view is built on the main thread, and it receives the ad before the listener
                // sees it.
                main.post(() -> {
                    NativeAdView view = new NativeAdView(mContext, this);
                    view.onAdLoaded(ad);
                    mListener.onAdLoaded(view);
                });
            } catch (final Exception e) {
                // String.valueOf(e) gives the exception class name and its message.
                main.post(() -> mListener.onAdFailed(String.valueOf(e)));
            }
        }).start();
    }

    void notifyAdClicked() {
        mListener.onAdClicked();
    }

    void notifyAdShown() {
        mListener.onAdShown();
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        // Only the success stream is read; an HTTP error status makes getInputStream throw, which
        // fails the load.
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at end of stream; the loop stops on any value not above 0.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            // Decoding only after the whole body is collected keeps a multi-byte character split
            // across two buffers intact.
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    private static AdResponse parse(String body) throws Exception {
        JSONObject json = new JSONObject(body);
        // nativeAd and its assetTypes array are required, as the getJSON calls throw when absent;
        // each string asset is optional and left null when missing.
        JSONObject n = json.getJSONObject("nativeAd");
        AdResponse ad = new AdResponse();
        AdResponseNativeAd nad = ad.nativeAd = new AdResponseNativeAd();
        nad.assetTypes = new ArrayList<>();
        // valueOf throws IllegalArgumentException on an unknown name, failing the whole load.
        for (String t : strings(n.getJSONArray("assetTypes"))) nad.assetTypes.add(AssetType.valueOf(t));
        nad.title = n.optString("title", null);
        nad.desc = n.optString("desc", null);
        nad.img_icon = n.optString("img_icon", null);
        nad.img_main = n.optString("img_main", null);
        nad.sponsored = n.optString("sponsored", null);
        nad.cta = n.optString("cta", null);
        nad.optoutimg = n.optString("optoutimg", null);
        nad.optouturl = n.optString("optouturl", null);
        nad.link = n.optString("link", null);
        // Tracker arrays may be absent; strings turns a null array into an empty list, so these
        // lists are never null.
        ad.ctrackers = strings(json.optJSONArray("ctrackers"));
        ad.itrackers = strings(json.optJSONArray("itrackers"));
        return ad;
    }

    private static List<String> strings(JSONArray array) throws Exception {
        List<String> list = new ArrayList<>();
        // A null array ends the loop at once, giving an empty list.
        for (int i = 0; array != null && i < array.length(); i++) list.add(array.getString(i));
        return list;
    }
}
