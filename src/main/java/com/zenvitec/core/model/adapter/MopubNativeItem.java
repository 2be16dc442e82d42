/*
 * Turns one MoPub native ad request into an ad item. The constructor builds a MoPubNative with a
 * network listener and a static renderer, and load() sends the request. A successful load keeps
 * the NativeAd, attaches an event listener and casts its base ad to StaticNativeAd; populate()
 * then copies that ad's assets into the inherited fields. bindView() prepares the ad on the
 * holder's view group and remembers that group weakly so detachView() can clear it, while
 * destroy() releases both SDK objects. Clicks reach the item listener; impressions are only
 * logged.
 */
package com.zenvitec.core.model.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zenvitec.core.view.ad.AdViewHolder;
import com.zenvitec.core.exception.AdBindException;
import com.zenvitec.core.exception.AdConfigException;
import com.zenvitec.core.log.AdLog;
import com.zenvitec.core.intent.IntentUtils;
import com.zenvitec.core.model.Adchoice;
import com.zenvitec.core.model.base.MopubBaseSdkItem;
import com.zenvitec.core.model.object.Creative;
import com.zenvitec.core.util.StringUtils;
import com.mopub.common.util.Drawables;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.StaticNativeAd;
import com.mopub.nativeads.ViewBinder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class MopubNativeItem extends MopubBaseSdkItem<AdViewHolder> {
    /**
     * Created once per item in the constructor; every load() reuses it, and destroy() destroys it.
     */
    private final MoPubNative moPubNative;
    private StaticNativeAd staticNativeAd;
    private NativeAd nativeAd;
    /**
     * Holds the view group passed to prepare() so detachView() can clear it without keeping the
     * view alive; it starts empty, so detachView() before any bindView() does nothing.
     */
    private WeakReference<ViewGroup> viewGroupRef = new WeakReference<>(null);

    public MopubNativeItem(Context context, Creative.Sdk sdk) throws AdConfigException {
        super(context);
        final String unitId = sdk.getPlacementId();

        // An id that StringUtils.isEmpty reports as empty stops construction with
        // AdConfigException, so no request object is ever built for it.
        if (StringUtils.isEmpty(unitId)) {
            throw new AdConfigException("unitId should not empty : MOPUB_NATIVE");
        }

        // Results of every makeRequest() call arrive through the callbacks built in
        // createNetworkListener().
        moPubNative = new MoPubNative(context, unitId, createNetworkListener());
        // The renderer is registered before any request is made; onNativeLoad later requires the
        // base ad to be a StaticNativeAd.
        moPubNative.registerAdRenderer(new MoPubStaticNativeAdRenderer(
                new ViewBinder.Builder(0).build()));
    }

    private MoPubNative.MoPubNativeNetworkListener createNetworkListener() {
        return new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd ad) {
                // nativeAd is stored and given its event listener before the type check, so even a
                // load that then fails leaves an ad that destroy() releases.
                nativeAd = ad;
                nativeAd.setMoPubNativeEventListener(createEventListener());

                // A base ad of another type ends the load as "invalid type" and returns before
                // populate() can read staticNativeAd.
                try {
                    staticNativeAd = (StaticNativeAd) ad.getBaseNativeAd();
                } catch (ClassCastException exception) {
                    fail("invalid type");
                    return;
                }

                // A null base ad passes the cast without an exception, so it is caught here and
                // reported as "empty response".
                if (staticNativeAd != null) {
                    populate();
                } else {
                    fail("empty response");
                }
            }

            @Override
            public void onNativeFail(NativeErrorCode code) {
                // The SDK error code's string form becomes the failure reason.
                fail(code.toString());
            }
        };
    }

    private NativeAd.MoPubNativeEventListener createEventListener() {
        return new NativeAd.MoPubNativeEventListener() {
            @Override
            public void onImpression(View view) {
                AdLog.debug("[SDK:MOPUB_NATIVE_NATIVE]", "onImpression from MOPUB_NATIVE");
            }

            @Override
            public void onClick(View view) {
                AdLog.debug("[SDK:MOPUB_NATIVE_NATIVE]", "onClick from MOPUB_NATIVE");
                // A click reaches the item listener only when one has been set; otherwise it is
                // just logged.
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        };
    }

    @Override
    public void detachView() {
        super.detachView();
        // Clears only when both the ad and the remembered view group still exist, then resets the
        // reference, so a second detach does nothing.
        if (nativeAd != null && viewGroupRef.get() != null) {
            nativeAd.clear(viewGroupRef.get());
            viewGroupRef = new WeakReference<>(null);
        }
    }

    @Override
    public void destroy() {
        super.destroy();

        // Each object is checked separately because destroy() may run before any ad has loaded.
        if (nativeAd != null) {
            nativeAd.destroy();
        }

        if (moPubNative != null) {
            moPubNative.destroy();
        }
    }

    @Override
    public void load() {
        moPubNative.makeRequest();
    }

    @Override
    protected void populate() {
        // Missing title, body and call-to-action text become empty strings; image and icon URIs
        // are set only for non-empty URLs and otherwise keep their earlier values.
        title = StringUtils.isEmpty(staticNativeAd.getTitle()) ? "" : staticNativeAd.getTitle();
        description = StringUtils.isEmpty(staticNativeAd.getText()) ? "" : staticNativeAd.getText();
        if (!StringUtils.isEmpty(staticNativeAd.getMainImageUrl())) {
            setMainImageUri(Uri.parse(staticNativeAd.getMainImageUrl()));
        }
        if (!StringUtils.isEmpty(staticNativeAd.getIconImageUrl())) {
            iconUri = Uri.parse(staticNativeAd.getIconImageUrl());
        }
        callToAction = !StringUtils.isEmpty(staticNativeAd.getCallToAction()) ? staticNativeAd.getCallToAction() : "";

        super.populate();
    }

    /**
     * Reads staticNativeAd directly, so it needs a completed onNativeLoad; every absent value is
     * stored as an empty string rather than null.
     */
    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("title", StringUtils.isEmpty(staticNativeAd.getTitle()) ? "" : staticNativeAd.getTitle());
        map.put("description", StringUtils.isEmpty(staticNativeAd.getText()) ? "" : staticNativeAd.getText());
        map.put("callToAction", StringUtils.isEmpty(staticNativeAd.getCallToAction()) ? "" : staticNativeAd.getCallToAction());
        map.put("imageUrl", StringUtils.isEmpty(staticNativeAd.getMainImageUrl()) ? "" : staticNativeAd.getMainImageUrl());
        map.put("iconUrl", StringUtils.isEmpty(staticNativeAd.getIconImageUrl()) ? "" : staticNativeAd.getIconImageUrl());

        return map;
    }

    @Override
    public void bindView(AdViewHolder holder) throws AdBindException {
        super.bindView(holder);
        // The group is remembered before prepare() so detachView() can later clear the same group;
        // nativeAd must already be loaded.
        viewGroupRef = new WeakReference<>(holder.getViewGroup());
        nativeAd.prepare(holder.getViewGroup());
    }

    @NonNull
    @Override
    public Adchoice getAdChoices(String appKey) {
        // Built once and cached in adchoice. When the ad has no privacy icon URL, the SDK's
        // built-in privacy drawable is used instead: a null iconUrl gives a null image URL plus
        // that drawable, and a non-null one gives the URL with no drawable.
        if (adchoice == null) {
            String iconUrl = staticNativeAd.getPrivacyInformationIconImageUrl();
            String linkUrl = staticNativeAd.getPrivacyInformationIconClickThroughUrl();
            adchoice = new Adchoice.AdchoiceBuilder()
                    .setLinkUrl(linkUrl)
                    .setImageUrl(iconUrl)
                    .setImage(iconUrl == null ? Drawables.NATIVE_PRIVACY_INFORMATION_ICON.createDrawable(context) : null)
                    .build();
        }

        return adchoice;
    }
    @Override
    public void openPrivacyInfo(Context context) {
        // Opens the privacy click-through URL only when it is non-empty; otherwise the call does
        // nothing.
        String url = staticNativeAd.getPrivacyInformationIconClickThroughUrl();
        if (!StringUtils.isEmpty(url)) {
            IntentUtils.openUrl(context, url);
        }
    }

    @Override
    public String getNetworkName() {
        return "MOPUB_NATIVE";
    }
}
