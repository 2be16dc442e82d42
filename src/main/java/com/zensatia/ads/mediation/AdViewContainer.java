package com.zensatia.ads.mediation;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The layout's placement for the banner; AdManagerAdView adds itself here.
 */
public class AdViewContainer extends FrameLayout {
    public AdViewContainer(Context context) {
        super(context);
    }

    public void destroyAdsContainer() {
        removeAllViews();
        setVisibility(GONE);
    }
}
