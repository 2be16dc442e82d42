// Stand-in for Google Mobile Ads: a loaded native ad. Its assets are built from the unit id and the request
// (a request with the AdMob extra npa=1 gets a non-personalized ad); clicks and the impression go to the
// loader's AdListener.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;

import java.util.Collections;
import java.util.List;

public class UnifiedNativeAd {
    private final String headline, body, callToAction;
    private final Image icon, image;
    private final VideoController videoController = new VideoController();
    private final AdListener listener;
    private boolean destroyed, impressed;

    /**
     * UnifiedNativeAd is abstract in Google Mobile Ads and filled from the served ad; here it is
     * built directly, with assets made from the unit id.
     */
    public UnifiedNativeAd(String unitId, AdRequest request, AdListener listener) {
        Bundle extras = request == null ? null : request.getNetworkExtrasBundle(AdMobAdapter.class);
        boolean npa = extras != null && "1".equals(extras.getString("npa"));
        headline = "Ad " + unitId;
        body = (npa ? "Non-personalized" : "Personalized") + " ad for " + unitId;
        callToAction = "Open";
        icon = new Image(unitId, "icon", 0xFF000000 | unitId.hashCode());
        image = new Image(unitId, "image", 0xFF000000 | ~unitId.hashCode());
        this.listener = listener;
    }

    public String getHeadline() { return headline; }
    public String getBody() { return body; }
    public String getCallToAction() { return callToAction; }
    public Image getIcon() { return icon; }
    public List<Image> getImages() { return Collections.singletonList(image); }
    public MediaContent getMediaContent() { return new MediaContent(image); }
    public VideoController getVideoController() { return videoController; }

    /**
     * This only sets a flag so that later clicks and impressions are dropped; the real SDK also
     * releases the ad's resources.
     */
    public void destroy() {
        destroyed = true;
    }

    void click() {
        if (!destroyed) {
            listener.onAdOpened();
            listener.onAdClicked();
            listener.onAdLeftApplication();
        }
    }

    void impress() {
        if (!destroyed && !impressed) {
            impressed = true;
            listener.onAdImpression();
        }
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }

    public static class Image {
        private final Drawable drawable;
        private final Uri uri;

        Image(String unitId, String name, int color) {
            drawable = new ColorDrawable(color);
            uri = new Uri.Builder().scheme("standin").authority("admob").appendPath(unitId).appendPath(name).build();
        }

        public Drawable getDrawable() { return drawable; }
        public Uri getUri() { return uri; }
    }

    public static class MediaContent {
        final Image image;

        MediaContent(Image image) {
            this.image = image;
        }
    }
}
