// Stand-in for Facebook Audience Network: full native ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * mediaView and iconView are ignored; Audience Network draws the ad's media and icon into
     * them.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, ImageView iconView, List<View> clickableViews) {
        register(view, clickableViews);
    }
}
