// Stand-in for AdMixer SDK: the ad unit a banner asks for.
package com.admixer.ads;

public class AdInfo {
    final String adUnitId;
    int maxRetryCountInSlot;

    public AdInfo(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setMaxRetryCountInSlot(int count) {
        maxRetryCountInSlot = count;
    }
}
