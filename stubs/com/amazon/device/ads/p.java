// Stand-in for Amazon Mobile Ads SDK: minified AdListener.
package com.amazon.device.ads;

public interface p {
    void onAdLoaded(e_2 ad, w adProperties);
    void onAdFailedToLoad(e_2 ad, m error);
    void onAdExpanded(e_2 ad);
    void onAdCollapsed(e_2 ad);
    void onAdDismissed(e_2 ad);
}
