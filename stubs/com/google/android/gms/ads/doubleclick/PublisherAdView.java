// Stand-in for Google Mobile Ads: the Ad Manager banner view (see BaseAdView for load, click and impression).
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;

public class PublisherAdView extends BaseAdView {
    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
        size = adSizes[0];
    }

    public void loadAd(PublisherAdRequest request) {
        fill();
    }
}
