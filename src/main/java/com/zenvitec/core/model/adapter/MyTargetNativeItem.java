/*
 * Turns myTarget native ads into ad items. The constructor parses the placement id as an integer
 * slot. requestAd() creates a NativeAd for that slot, sets its listener and loads it. On load the
 * promo banner is kept, and populate() copies its text and its image and icon URLs. bindView()
 * registers the holder's view group and clickable views with the ad, and detachView() unregisters
 * them; clicks reach the item listener.
 */
package com.zenvitec.core.model.adapter;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.zenvitec.core.view.ad.AdViewHolder;
import com.zenvitec.core.exception.AdBindException;
import com.zenvitec.core.exception.AdConfigException;
import com.zenvitec.core.log.AdLog;
import com.zenvitec.core.model.Adchoice;
import com.zenvitec.core.model.base.BaseSdkItem;
import com.zenvitec.core.model.object.Creative;
import com.zenvitec.core.util.StringUtils;
import com.my.target.nativeads.NativeAd;
import com.my.target.nativeads.banners.NativePromoBanner;

public class MyTargetNativeItem extends BaseSdkItem<AdViewHolder> {
    private int slotId;
    private NativeAd nativeAd;
    private NativePromoBanner promoBanner;

    public MyTargetNativeItem(Context context, Creative.Sdk sdk) throws AdConfigException {
        super(context);
        try {
            // The placement id must be a decimal integer: "12345" gives slot 12345, while "abc" or
            // null makes parseInt throw, and that is reported as AdConfigException.
            slotId = Integer.parseInt(sdk.getPlacementId());
        } catch (Exception exception) {
            slotId = 0;

            throw new AdConfigException("slotId should be parsable : MYTARGET");
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        if (nativeAd != null) {
            nativeAd.unregisterView();
        }
    }

    @Override
    protected void populate() {
        // Text assets are copied as the banner returns them, with no empty-string fallback; image
        // and icon URIs are set only when the object exists and its URL is non-empty.
        title = promoBanner.getTitle();
        description = promoBanner.getDescription();
        callToAction = promoBanner.getCtaText();
        if (promoBanner.getImage() != null && !StringUtils.isEmpty(promoBanner.getImage().getUrl())) {
            setMainImageUri(Uri.parse(promoBanner.getImage().getUrl()));
        }
        if (promoBanner.getIcon() != null && !StringUtils.isEmpty(promoBanner.getIcon().getUrl())) {
            iconUri = Uri.parse(promoBanner.getIcon().getUrl());
        }

        super.populate();
    }

    @Override
    protected void requestAd() {
        AdLog.info("[SDK:MYTARGET]", "startRtb MYTARGET - " + slotId);
        // Each requestAd() call creates a new NativeAd that replaces the previous one; its
        // listener is set before load() so no callback is missed.
        nativeAd = new NativeAd(slotId, context);

        nativeAd.setListener(new NativeAd.NativeAdListener() {
            @Override
            public void onLoad(NativePromoBanner banner, NativeAd ad) {
                promoBanner = banner;
                populate();
            }

            @Override
            public void onNoAd(String reason, NativeAd ad) {
                fail(reason);
            }

            @Override
            public void onClick(NativeAd ad) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });

        nativeAd.load();
    }

    @Override
    public void bindView(AdViewHolder holder) throws AdBindException {
        super.bindView(holder);

        // Views are registered only when a request has created nativeAd; otherwise only the
        // inherited binding runs.
        if (nativeAd != null) {
            nativeAd.registerView(holder.getViewGroup(), holder.getClickableViews());
        }
    }

    @NonNull
    @Override
    public Adchoice getAdChoices(String appKey) {
        if (adchoice == null) {
            // The link URL is the appKey argument; the object is built on the first call and
            // cached.
            adchoice = new Adchoice.AdchoiceBuilder()
                    .setLinkUrl(appKey)
                    .build();
        }
        return adchoice;
    }

    @Override
    public void openPrivacyInfo(Context context) {

    }

    @Override
    public String getNetworkName() {
        return "MYTARGET";
    }
}
