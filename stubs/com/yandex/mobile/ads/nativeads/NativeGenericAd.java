// Stand-in for Yandex Mobile Ads: a loaded native ad; binding fills the views and a click opens its landing URL.
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

public class NativeGenericAd {
    private final Context context;
    private final NativeAdAssets assets;
    private final String blockId;
    private NativeAdEventListener eventListener;
    private boolean imagesRequested;

    NativeGenericAd(Context context, String blockId) {
        this.context = context;
        this.blockId = blockId;
        this.assets = new NativeAdAssets(blockId);
    }

    /**
     * This only records the call; the stub fetches and shows no image.
     */
    public void loadImages() {
        imagesRequested = true;
    }

    public void setAdEventListener(NativeAdEventListener listener) {
        eventListener = listener;
    }

    public NativeAdAssets getAdAssets() {
        return assets;
    }

    public void bindNativeAd(NativeAdViewBinder binder) throws NativeAdException {
        if (binder.title == null || binder.callToAction == null) throw new NativeAdException("required views are missing");
        set(binder.title, assets.getTitle());
        set(binder.body, assets.getBody());
        set(binder.callToAction, assets.getCallToAction());
        set(binder.sponsored, assets.getSponsored());
        set(binder.age, assets.getAge());
        set(binder.warning, assets.getWarning());
        View.OnClickListener click = v -> {
            if (eventListener != null) eventListener.onAdClicked();
            // The landing address is made from the block id rather than taken from a served ad.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("standin://yandex/click/" + blockId))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        };
        // Image and icon views get click handling here but never receive a picture.
        for (View v : new View[]{binder.title, binder.body, binder.callToAction, binder.image, binder.icon}) {
            if (v != null) v.setOnClickListener(click);
        }
    }

    private static void set(TextView view, String text) {
        if (view != null) view.setText(text);
    }
}
