/*
 * Adapts an AdMob interstitial to the SDK interstitial contract. load builds a fresh
 * InterstitialAd for the creative's placement id, wires its listener to the inherited notify
 * methods, and requests an ad, while the superclass runs a 6000 ms load timeout. Listener events
 * map one to one: loaded, failed, opened as impression, clicked, closed and left application each
 * reach the callback through the base classes, which add reporting and tracker requests. show only
 * acts after a successful load.
 */
package com.zenvitec.core.interstitialad;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvitec.baro.common.AdEventReporter;
import com.zenvitec.baro.network.tracker.TrackerService;
import com.zenvitec.core.model.object.Campaign;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobInterstitialAd extends SdkInterstitialAd {
    private InterstitialAd interstitialAd;

    public AdmobInterstitialAd(@NonNull final Context context, @NonNull final Campaign campaign, @NonNull final TrackerService requester, @NonNull final AdEventReporter reporter) {
        // 6000 ms is the load timeout handed to SdkInterstitialAd; passing zero there would also
        // end up as 6000.
        super(context, campaign, requester, reporter, 6000L);
    }

    @Override
    public void load() {
        // Arms the superclass timeout; if AdMob reports neither loaded nor failed within it, the
        // ad is treated as failed.
        super.load();
        // Each load replaces the previous InterstitialAd, so a later show refers to the newest
        // one.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(creative.getPlacementId());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                notifyClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                notifyClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                notifyFailed();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                notifyLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                notifyLoaded();
            }

            @Override
            public void onAdOpened() {
                // Opening the full-screen ad counts as the impression, which fires the reporter
                // and the impression trackers.
                super.onAdOpened();
                notifyImpression();
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void show(boolean immersive) {
        // Before load, or while the ad is still loading, show does nothing.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.setImmersiveMode(immersive);
            interstitialAd.show();
        }
    }

    @Nullable
    @Override
    public String getNetworkName() {
        return "ADMOB";
    }
}
