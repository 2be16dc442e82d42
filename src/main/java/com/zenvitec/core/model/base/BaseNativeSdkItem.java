/*
 * Native ad item that wraps a NativeAdBase and maps its callbacks onto the BaseSdkItem load
 * lifecycle. The constructor rejects a Creative.Sdk without a placement id. A subclass then passes
 * its ad to setNativeAd, which listens for load, error and click and starts the load. The loaded
 * headline, body and call to action go into the inherited text fields before populateAssets
 * reports success.
 */
package com.zenvitec.core.model.base;

import android.content.Context;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.zenvitec.core.exception.AdConfigException;
import com.zenvitec.core.model.object.Creative;
import com.zenvitec.core.util.StringUtils;
import com.zenvitec.core.view.holder.AdViewHolder;

public abstract class BaseNativeSdkItem extends BaseSdkItem<AdViewHolder> {
    protected String placementId;
    protected NativeAdBase nativeAd;

    public BaseNativeSdkItem(Context context, Creative.Sdk sdk) throws AdConfigException {
        super(context);
        placementId = sdk.getPlacementId();
        if (StringUtils.isEmpty(placementId)) {
            throw new AdConfigException("placementId should not empty : " + getNetworkName());
        }
    }

    protected void setNativeAd(NativeAdBase ad) {
        // The ad held before is destroyed before it is replaced, so the item keeps at most one
        // NativeAdBase.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        nativeAd = ad;
        // The listener is attached before loadAd below, so none of the load callbacks can arrive
        // unheard.
        ad.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(NativeAdBase loaded) {
                title = loaded.getAdHeadline();
                description = loaded.getAdBodyText();
                callToAction = loaded.getAdCallToAction();
                populateAssets();
            }

            @Override
            public void onError(NativeAdBase failed, AdError error) {
                onLoadFailed(error.getErrorMessage());
            }

            @Override
            public void onAdClicked(NativeAdBase clicked) {
                // spec stays null until setListener gets a non-null listener; until then SDK
                // clicks are dropped.
                if (spec != null) {
                    spec.onClick();
                }
            }
        });
        ad.loadAd();
    }

    @Override
    public void detachView() {
        super.detachView();
        if (nativeAd != null) {
            nativeAd.unregisterView();
        }
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
