// Stand-in for Google Mobile Ads: the view a native ad is bound to. setNativeAd registers the asset views:
// a click on one reports the ad's click; the impression is reported once the view is shown.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Asset views set before setNativeAd get a listener that calls the ad's click(); impress() is
 * posted after setNativeAd and after each attach, runs only while the view is shown, and destroy()
 * clears the listeners.
 */
public class UnifiedNativeAdView extends FrameLayout {
    private MediaView mediaView;
    private View headlineView, bodyView, callToActionView, iconView, imageView;
    private UnifiedNativeAd nativeAd;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaView(MediaView view) { mediaView = view; }
    public MediaView getMediaView() { return mediaView; }
    public void setHeadlineView(View view) { headlineView = view; }
    public View getHeadlineView() { return headlineView; }
    public void setBodyView(View view) { bodyView = view; }
    public View getBodyView() { return bodyView; }
    public void setCallToActionView(View view) { callToActionView = view; }
    public View getCallToActionView() { return callToActionView; }
    public void setIconView(View view) { iconView = view; }
    public View getIconView() { return iconView; }
    public void setImageView(View view) { imageView = view; }

    private View[] assetViews() {
        return new View[] {mediaView, headlineView, bodyView, callToActionView, iconView, imageView};
    }

    public void setNativeAd(UnifiedNativeAd ad) {
        nativeAd = ad;
        for (View v : assetViews()) {
            if (v != null) {
                v.setOnClickListener(ad == null ? null : x -> ad.click());
            }
        }
        post(this::impress);
    }

    private void impress() {
        if (nativeAd != null && isShown()) {
            nativeAd.impress();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(this::impress);
    }

    public void destroy() {
        setNativeAd(null);
    }
}
