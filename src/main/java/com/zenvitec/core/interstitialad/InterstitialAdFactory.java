/*
 * Chooses the interstitial implementation for a campaign from its creative type and attaches the
 * config's macro tracker before returning it. Web, HTML and JS creatives become an AdContainer.
 * SDK creatives are dispatched by network name, with ADMOB the only one handled. Anything else
 * ends in AdConfigException.
 */
package com.zenvitec.core.interstitialad;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zenvitec.baro.common.AdSdkConfig;
import com.zenvitec.baro.common.AdEventReporter;
import com.zenvitec.core.exception.AdConfigException;
import com.zenvitec.core.model.object.Campaign;
import com.zenvitec.core.model.object.Creative;
import com.zenvitec.core.util.AppInfoProvider;

public class InterstitialAdFactory {
    @NonNull
    public static BaseInterstitialAd create(@NonNull final Context context, @NonNull final Campaign campaign, @NonNull final AdSdkConfig sdkConfig) throws AdConfigException {
        // Any creative type other than the four listed reaches default and throws with an empty
        // message.
        switch (campaign.getCreative().getType()) {
            case WEB:
            case HTML:
            case JS:
                return withTracker(new AdContainer(context, campaign, sdkConfig.getTrackerService()), sdkConfig);
            case SDK:
                return withTracker(createSdkAd(context, campaign, sdkConfig), sdkConfig);
            default:
                throw new AdConfigException("");
        }
    }

    @NonNull
    private static <T extends BaseInterstitialAd> T withTracker(@NonNull final T ad, @NonNull final AdSdkConfig sdkConfig) {
        ad.setTracker(sdkConfig.getTracker());
        return ad;
    }

    @NonNull
    private static SdkInterstitialAd createSdkAd(@NonNull final Context context, @NonNull final Campaign campaign, @NonNull final AdSdkConfig sdkConfig) throws AdConfigException {
        // The SDK branch expects the creative to be a Creative.Sdk; the cast throws
        // ClassCastException if it is not.
        final Creative.Sdk sdk = (Creative.Sdk) campaign.getCreative();
        // One reporter per ad, keyed by campaign id, publisher id, placement id, app info and
        // device id.
        final AdEventReporter reporter = new AdEventReporter(String.valueOf(campaign.getId()), sdk.getPublisherId(), sdk.getPlacementId(), AppInfoProvider.getAppInfo(), sdkConfig.getDeviceId());
        final String network = sdk.getNetwork();

        switch (network) {
            case "ADMOB":
                return new AdmobInterstitialAd(context, campaign, sdkConfig.getTrackerService(), reporter);
            default:
                throw new AdConfigException("SdkItem has invalid name : " + sdk.getNetwork());
        }
    }
}
