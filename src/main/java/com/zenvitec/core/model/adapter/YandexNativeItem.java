/*
 * Turns Yandex native ads into ad items. The constructor checks the block id and creates a
 * NativeAdLoader on the application context with a load listener; requestAd() sends a plain
 * AdRequest through it. On load the ad is stored, and populate() copies its text, age and warning
 * assets into the inherited fields. bindView() maps the holder's views through a
 * NativeAdViewBinder and binds the ad. initAppMetrica() is a separate static helper that activates
 * AppMetrica.
 */
package com.zenvitec.core.model.adapter;

import android.app.Application;
import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenvitec.core.view.ad.AdViewHolder;
import com.zenvitec.core.exception.AdBindException;
import com.zenvitec.core.exception.AdConfigException;
import com.zenvitec.core.log.AdLog;
import com.zenvitec.core.model.Adchoice;
import com.zenvitec.core.model.base.BaseSdkItem;
import com.zenvitec.core.model.object.Creative;
import com.zenvitec.core.util.SdkUtils;
import com.zenvitec.core.util.StringUtils;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;
import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdRequestError;
import com.yandex.mobile.ads.nativeads.NativeAdAssets;
import com.yandex.mobile.ads.nativeads.NativeAdEventListener;
import com.yandex.mobile.ads.nativeads.NativeAdException;
import com.yandex.mobile.ads.nativeads.NativeAdLoader;
import com.yandex.mobile.ads.nativeads.NativeAdLoaderConfiguration;
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder;
import com.yandex.mobile.ads.nativeads.NativeGenericAd;

public class YandexNativeItem extends BaseSdkItem<AdViewHolder> {
    private final NativeAdLoader adLoader;
    private NativeGenericAd nativeAd;
    private String blockId;

    public YandexNativeItem(Context context, Creative.Sdk sdk) throws AdConfigException {
        super(context);

        // The main image URI is cleared and populate() sets none, because the images are loaded
        // into the bound image views instead.
        mainImageUri = null;
        blockId = sdk.getPlacementId();

        // An empty block id stops construction before any loader exists.
        if (StringUtils.isEmpty(blockId)) {
            throw new AdConfigException("The blockId should not empty : YANDEX");
        }

        final NativeAdLoaderConfiguration configuration = new NativeAdLoaderConfiguration.Builder(blockId, true).build();

        // The loader is given the application context rather than the context passed in; its
        // listener feeds every result into populate() or fail().
        adLoader = new NativeAdLoader(context.getApplicationContext(), configuration);
        adLoader.setOnLoadListener(new NativeAdLoader.OnLoadListener() {
            @Override
            public void onAdLoaded(NativeGenericAd ad) {
                nativeAd = ad;
                populate();
            }

            @Override
            public void onAdFailedToLoad(AdRequestError error) {
                fail(error.getDescription());
            }
        });
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    @Override
    protected void populate() {
        // A load callback without an ad is turned into a failure so no asset is read from null.
        if (nativeAd == null) {
            fail("onAdFailedToLoad - NativeAd is null");
            return;
        }

        // Images are requested once on load and again in bindView() after binding, so the bound
        // views receive them.
        nativeAd.loadImages();
        nativeAd.setAdEventListener(new NativeAdEventListener() {

        });
        final NativeAdAssets adAssets = nativeAd.getAdAssets();
        // Each text asset, including age and warning, becomes an empty string when absent.
        title = StringUtils.isEmpty(adAssets.getTitle()) ? "" : adAssets.getTitle();
        description = StringUtils.isEmpty(adAssets.getBody()) ? "" : adAssets.getBody();
        callToAction = StringUtils.isEmpty(adAssets.getCallToAction()) ? "" : adAssets.getCallToAction();
        age = StringUtils.isEmpty(adAssets.getAge()) ? "" : adAssets.getAge();
        warning = StringUtils.isEmpty(adAssets.getWarning()) ? "" : adAssets.getWarning();
        super.populate();
    }

    /**
     * Initializes AppMetrica
     * @param application The application instance
     * @param apiKey Your AppMetrica API key
     */
    public static void initAppMetrica(Application application, String apiKey) {
        // An empty key throws IllegalArgumentException before anything else runs. When the SDK
        // classes are missing at runtime, NoClassDefFoundError is caught and logged, and
        // SdkUtils.appMetricaInitialized stays unset; it is set only after activation and activity
        // tracking both succeed.
        if (StringUtils.isEmpty(apiKey)) {
            throw new IllegalArgumentException("The API key of AppMetrica is invalid");
        }

        try {
            final YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder(apiKey).withLogs().build();

            YandexMetrica.activate(application, config);
            YandexMetrica.enableActivityAutoTracking(application);
            SdkUtils.appMetricaInitialized = true;
        } catch (NoClassDefFoundError exp) {
            AdLog.warn("[SDK:YANDEX]", "The Yandex mediation SDK must be integrated to initialize AppMetrica");
        }
    }

    @Override
    protected void requestAd() {
        // The start of each request is logged only in debug mode.
        if (AdLog.isDebug()) {
            AdLog.info("[SDK:YANDEX]", "startRtb YANDEX - " + blockId);
        }

        final AdRequest request = AdRequest.builder().build();
        adLoader.loadAd(request);
    }

    @Override
    public void bindView(AdViewHolder holder) throws AdBindException {
        super.bindView(holder);

        NativeAdViewBinder binder;
        // Each holder view must have the cast type or binding throws ClassCastException; the
        // regulation view receives the age text and the disclaimer view receives the warning.
        final NativeAdViewBinder.Builder builder = new NativeAdViewBinder.Builder(holder);
        binder = builder
                .setTitleView((TextView) holder.getTitleView())
                .setBodyView((TextView) holder.getDescriptionView())
                .setImageView((ImageView) holder.getCoverImageView())
                .setIconView((ImageView) holder.getIconImageView())
                .setCallToActionView((Button) holder.getCallToActionView())
                .setSponsoredView((TextView) holder.getSponsoredView())
                .setAgeView((TextView) holder.getRegulationView())
                .setWarningView((TextView) holder.getDisclaimerView())
                .build();

        try {
            // nativeAd must already be loaded. An SDK binding error is rethrown as AdBindException
            // so callers handle a single exception type.
            nativeAd.bindNativeAd(binder);
            nativeAd.loadImages();
        } catch(NativeAdException exception) {
            throw new AdBindException(exception);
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
        return "YANDEX";
    }
}
