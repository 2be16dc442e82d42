// Stand-in for AdMixer SDK: banner callbacks.
package com.admixer.ads;

public interface AdViewListener {
    void onClickedAd(String adapterName, AdView adView);
    void onFailedToReceiveAd(int code, String message, AdView adView);
    void onReceivedAd(String adapterName, AdView adView);
}
