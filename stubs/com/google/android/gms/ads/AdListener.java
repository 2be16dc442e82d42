// Stand-in for Google Mobile Ads: ad event listener; every callback is a no-op the project overrides.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {}
    public void onAdFailedToLoad(int errorCode) {}
    public void onAdFailedToLoad(LoadAdError error) {}
    public void onAdOpened() {}
    public void onAdClosed() {}
    public void onAdClicked() {}
    public void onAdLeftApplication() {}
    public void onAdImpression() {}

    /** Reports a failed load through both failure callbacks, as the SDK does. */
    static void fail(AdListener listener, int code, String message) {
        listener.onAdFailedToLoad(code);
        listener.onAdFailedToLoad(new LoadAdError(code, message));
    }
}
