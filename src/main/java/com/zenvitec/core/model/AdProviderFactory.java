/*
 * Builds the adapter item for an SDK creative, choosing by ad type and network name. The ad type
 * comes from the given AdItem, or NATIVE when none is given. Native and banner each have their own
 * network switch, and each network is used only if SdkUtils reports its SDK as available. Every
 * path that yields no item ends in the same AdConfigException. That covers an unavailable SDK, an
 * unhandled ad type, and any throwable raised while choosing or constructing the item, which is
 * logged and swallowed. SUPPORTED_NETWORKS lists the same eight names the native switch handles.
 */
package com.zenvitec.core.model;

import android.content.Context;

import androidx.annotation.Nullable;

import com.zenvitec.core.AdType;
import com.zenvitec.core.exception.AdConfigException;
import com.zenvitec.core.log.AdLog;
import com.zenvitec.core.model.adapter.AppnextNativeItem;
import com.zenvitec.core.model.adapter.AdmobNativeItem;
import com.zenvitec.core.model.adapter.BaiduNativeItem;
import com.zenvitec.core.model.adapter.FanBannerItem;
import com.zenvitec.core.model.adapter.FanNativeItem;
import com.zenvitec.core.model.adapter.MopubNativeItem;
import com.zenvitec.core.model.adapter.MyTargetNativeItem;
import com.zenvitec.core.model.adapter.NativeAdItem;
import com.zenvitec.core.model.adapter.OutbrainItem;
import com.zenvitec.core.model.adapter.YandexNativeItem;
import com.zenvitec.core.model.banner.AdmobBannerItem;
import com.zenvitec.core.model.banner.BannerAdItem;
import com.zenvitec.core.model.banner.MopubBannerItem;
import com.zenvitec.core.model.base.BaseSdkItem;
import com.zenvitec.core.model.object.Creative;
import com.zenvitec.core.util.SdkUtils;

import java.util.HashSet;
import java.util.Set;

public class AdProviderFactory {
    /**
     * Double-brace initialisation: an anonymous HashSet subclass filled in its instance
     * initialiser; the set stays mutable.
     */
    public static final Set<String> SUPPORTED_NETWORKS = new HashSet<String>() {{
        add("ADMOB");
        add("APPNEXT");
        add("BAIDU");
        add("FAN");
        add("MOPUB");
        add("MYTARGET");
        add("OUTBRAIN");
        add("YANDEX");
    }};

    public static BaseSdkItem create(Context context, Creative.Sdk creative, @Nullable AdItem adItem) throws AdConfigException {
        BaseSdkItem baseSdkItem = null;
        AdType type = adItem == null ? AdType.NATIVE : adItem.type;

        // A missing or failing SDK integration ends up as a null item
        try {
            // Types other than NATIVE and BANNER match no case and leave the item null.
            switch (type) {
                case NATIVE:
                    // A null item passes the cast, but a non-null item of another class throws
                    // ClassCastException, which the catch below turns into the opt-out exception.
                    baseSdkItem = createNativeAd(context, creative, (NativeAdItem) adItem);
                    break;
                case BANNER:
                    baseSdkItem = createBannerAd(context, creative, (BannerAdItem) adItem);
                    break;
            }
        } catch (final Throwable throwable) {
            AdLog.log("AdType", String.format("not integrated : %s - ", creative.getNetwork()) + throwable);
        }

        // Reached when no case matched, the SDK was unavailable, or something threw.
        if (baseSdkItem == null) {
            throw new AdConfigException("SdkItem is optoutted : " + creative.getNetwork());
        }

        return baseSdkItem;
    }

    private static BaseSdkItem createNativeAd(Context context, Creative.Sdk creative, @Nullable NativeAdItem adItem) throws Exception {
        final String network = creative.getNetwork();

        switch (network) {
            case "APPNEXT":
                if (SdkUtils.isAppnextAvailable()) {
                    return new AppnextNativeItem(context, creative);
                }
                break;
            case "ADMOB":
                if (SdkUtils.isAdmobAvailable()) {
                    return new AdmobNativeItem(context, creative);
                }
                break;
            case "FAN":
                if (SdkUtils.isFanAvailable()) {
                    // FAN is the only network whose adapter depends on the item: an enabled item
                    // gets FanNativeItem, while a null or disabled one falls back to
                    // FanBannerItem.
                    if (adItem != null && adItem.enabled) {
                        return new FanNativeItem(context, creative);
                    }
                    return new FanBannerItem(context, creative);
                }
                break;
            case "MOPUB":
                if (SdkUtils.isMopubAvailable()) {
                    return new MopubNativeItem(context, creative);
                }
                break;
            case "BAIDU":
                if (SdkUtils.isBaiduAvailable()) {
                    return new BaiduNativeItem(context, creative);
                }
                break;
            case "YANDEX":
                if (SdkUtils.isYandexAvailable()) {
                    return new YandexNativeItem(context, creative);
                }
                break;
            case "MYTARGET":
                if (SdkUtils.isMyTargetAvailable()) {
                    return new MyTargetNativeItem(context, creative);
                }
                break;
            case "OUTBRAIN":
                if (SdkUtils.isOutbrainAvailable()) {
                    return new OutbrainItem(context, creative);
                }
                break;
            // Unknown names throw, while a known name whose SDK is unavailable breaks out and
            // returns null.
            default:
                throw new AdConfigException("SdkItem has invalid name : " + creative.getNetwork());
        }

        // Reached only after a matched network's availability check failed.
        return null;
    }

    private static BaseSdkItem createBannerAd(Context context, Creative.Sdk creative, @Nullable BannerAdItem bannerAdItem) throws Exception {
        final String network = creative.getNetwork();

        // Banner ads handle only ADMOB and MOPUB; the banner item, possibly null, is passed
        // straight to the adapter.
        switch (network) {
            case "ADMOB":
                if (SdkUtils.isAdmobAvailable()) {
                    return new AdmobBannerItem(context, creative, bannerAdItem);
                }
                break;
            case "MOPUB":
                if (SdkUtils.isMopubAvailable()) {
                    return new MopubBannerItem(context, creative, bannerAdItem);
                }
                break;
            default:
                throw new AdConfigException("SdkItem has invalid name : " + creative.getNetwork());
        }

        return null;
    }
}
