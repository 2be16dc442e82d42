// Stand-in for MobFox SDK: banners and native ads. A load with a non-empty inventory hash fills with
// assets made from the hash (banner sizes in dp), else reports the load failure; callbacks come on the
// main looper; clicks on the banner, the registered native view or the CTA report the click callbacks.
package com.mobfox.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Each posted load first checks the released flag, so releasing before it runs drops it without
 * callbacks; assets sit in maps keyed title, desc, ctatext, icon and main.
 */
public class MobfoxSDK {
    private static final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Set by init but, like the location fields, read by no load.
     */
    private static Context appContext;
    private static double latitude, longitude;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setLatitude(double lat) {
        latitude = lat;
    }

    public static void setLongitude(double lon) {
        longitude = lon;
    }

    /** The stand-in has no refresh cycle to stop or restart. */
    public static void onPause(Context context) {}

    public static void onResume(Context context) {}

    public static class MFXBanner {
        private final Context context;
        private final int width, height;
        private final String invh;
        private final MFXBannerListener listener;
        private View view;
        private boolean released;

        MFXBanner(Context context, int width, int height, String invh, MFXBannerListener listener) {
            this.context = context;
            this.width = width;
            this.height = height;
            this.invh = invh;
            this.listener = listener;
        }
    }

    public static class MFXNative {
        private final String invh;
        private final MFXNativeListener listener;
        private final Map<String, String> texts = new HashMap<>();
        private final Map<String, Bitmap> images = new HashMap<>();
        private View registered;
        private boolean released;

        MFXNative(String invh, MFXNativeListener listener) {
            this.invh = invh;
            this.listener = listener;
        }
    }

    public interface MFXBannerListener {
        void onBannerLoaded(MFXBanner banner);
        void onBannerLoadFailed(MFXBanner banner, String msg);
        void onBannerClicked(MFXBanner banner, String url);
        void onBannerClosed(MFXBanner banner);
        void onBannerFinished(MFXBanner banner);
        void onBannerShown(MFXBanner banner);
    }

    public interface MFXNativeListener {
        void onNativeLoaded(MFXNative nativeAd);
        void onNativeLoadFailed(MFXNative nativeAd, String msg);
        void onNativeImagesReady(MFXNative nativeAd);
        void onNativeClicked(MFXNative nativeAd);
    }

    public static MFXBanner createBanner(Context context, int width, int height, String invh, MFXBannerListener listener) {
        return new MFXBanner(context, width, height, invh, listener);
    }

    public static void loadBanner(MFXBanner banner) {
        main.post(() -> {
            if (banner.released) return;
            if (TextUtils.isEmpty(banner.invh)) {
                banner.listener.onBannerLoadFailed(banner, "missing inventory hash");
                return;
            }
            TextView creative = new TextView(banner.context);
            creative.setText("MobFox ad " + banner.invh + " " + banner.width + "x" + banner.height);
            creative.setOnClickListener(v -> banner.listener.onBannerClicked(banner, "standin://mobfox/" + banner.invh + "/click"));
            banner.view = creative;
            banner.listener.onBannerLoaded(banner);
        });
    }

    public static void addBannerViewTo(MFXBanner banner, ViewGroup parent) {
        if (banner.view == null) return;
        float density = banner.context.getResources().getDisplayMetrics().density;
        if (banner.view.getParent() != null) ((ViewGroup) banner.view.getParent()).removeView(banner.view);
        // Width and height are dp: 320x50 at density 2.0 gives a 640x100 px view.
        parent.addView(banner.view, new ViewGroup.LayoutParams(Math.round(banner.width * density), Math.round(banner.height * density)));
        // onBannerShown needs the view still shown on the next turn of the loop, so a banner added
        // to a hidden parent never reports it.
        banner.view.post(() -> {
            if (!banner.released && banner.view != null && banner.view.isShown()) banner.listener.onBannerShown(banner);
        });
    }

    public static void releaseBanner(MFXBanner banner) {
        banner.released = true;
        if (banner.view != null && banner.view.getParent() != null) ((ViewGroup) banner.view.getParent()).removeView(banner.view);
        banner.view = null;
    }

    public static MFXNative createNative(Context context, String invh, MFXNativeListener listener) {
        return new MFXNative(invh, listener);
    }

    public static void loadNative(MFXNative ad) {
        main.post(() -> {
            if (ad.released) return;
            if (TextUtils.isEmpty(ad.invh)) {
                ad.listener.onNativeLoadFailed(ad, "missing inventory hash");
                return;
            }
            ad.texts.put("title", "MobFox ad " + ad.invh);
            ad.texts.put("desc", "Native ad for " + ad.invh);
            ad.texts.put("ctatext", "Open");
            ad.listener.onNativeLoaded(ad);
        });
    }

    public static Map<String, String> getNativeTexts(MFXNative ad) {
        return ad.texts;
    }

    public static void loadNativeImages(MFXNative ad) {
        main.post(() -> {
            if (ad.released) return;
            // Colors are the inventory hash's hashCode with alpha forced opaque; the main image
            // uses its bitwise complement.
            ad.images.put("icon", bitmap(40, 40, 0xFF000000 | ad.invh.hashCode()));
            ad.images.put("main", bitmap(320, 160, 0xFF000000 | ~ad.invh.hashCode()));
            ad.listener.onNativeImagesReady(ad);
        });
    }

    private static Bitmap bitmap(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    public static Map<String, Bitmap> getNativeImageBitmaps(MFXNative ad) {
        return ad.images;
    }

    public static void registerNativeForInteraction(Context context, MFXNative ad, View view) {
        ad.registered = view;
        view.setOnClickListener(v -> callToActionClicked(ad));
    }

    public static void callToActionClicked(MFXNative ad) {
        // CTA clicks after releaseNative report nothing.
        if (!ad.released) ad.listener.onNativeClicked(ad);
    }

    public static void releaseNative(MFXNative ad) {
        ad.released = true;
        if (ad.registered != null) ad.registered.setOnClickListener(null);
        ad.registered = null;
    }
}
