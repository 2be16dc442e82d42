// Stand-in for Google Mobile Ads: the AdMob banner view (see BaseAdView for load, click and impression).
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        size = adSize;
    }

    public void loadAd(AdRequest request) {
        fill();
    }
}
