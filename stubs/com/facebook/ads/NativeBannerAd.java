// Stand-in for Facebook Audience Network: native banner ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * mediaView is ignored here; Audience Network draws the ad's icon into it.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, List<View> clickableViews) {
        register(view, clickableViews);
    }
}
