/*
 * A base activity that configures the mediated ads and ties a single AdManagerAdView to the
 * activity lifecycle. The static initAdPlatforms builds per-network config keys and the default ad
 * schedule, then calls AdManager.init, while onCreate separately initializes MobileAds. A subclass
 * calls setAdsContainer with a container view id. That creates the ad view and a listener that
 * reports request, fill, failure and click events, and the first fill triggers onFirstAdLoaded
 * once. Lifecycle callbacks are forwarded to the ad view, each touch records user activity, and
 * destroyAdsContainer tears the ad view down.
 */
package com.zensatia.lib.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.zensatia.ads.mediation.AdManager;
import com.zensatia.ads.mediation.AdManagerAdView;
import com.zensatia.ads.mediation.AdViewContainer;
import com.zensatia.ads.mediation.util.AdScheduleBuilder;
import com.zensatia.picwordlib.settings.Settings2;
import com.zensatia.picwordlib.context.WaPicApplication;

import common.lib.storage.util.PrefUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AdLibAppCompatActivity extends AppCompatActivity {
    private static final String TAG = "AdlibActivity";

    /**
     * Stays -1 until setAdsContainer runs; destroyAdsContainer uses it to find the placement
     * container.
     */
    private int m_adContainerId = -1;
    private AdManagerAdView m_adManagerAdView;
    /**
     * Latch set by the first fill so that onFirstAdLoaded runs once per activity instance.
     */
    private boolean m_isFirstAdFilled = false;

    /**
     * Fallback schedule used when no stored schedule exists; the order of entries is the order
     * passed to the schedule builder. The list is public and mutable, so changes made before
     * initAdPlatforms alter the fallback.
     */
    public static List<String> defaultAds;
    static {
        defaultAds = new ArrayList<String>();
        defaultAds.add("Adfit");
        defaultAds.add("Cauly");
        defaultAds.add("CaulyCustom");
        defaultAds.add("Adpie");
        defaultAds.add("AdpieNative");
        defaultAds.add("Onnuri");
        defaultAds.add("Smaato");
        defaultAds.add("SmaatoNative");
        defaultAds.add("Zenvitec");
        defaultAds.add("ZenvitecNI");
        defaultAds.add("Mezzomedia");
        defaultAds.add("Amazon");
        defaultAds.add("Mopub");
        defaultAds.add("MopubNative");
        defaultAds.add("Admob");
        defaultAds.add("Criteo");
        defaultAds.add("Enliple");
        defaultAds.add("Appnext");
        defaultAds.add("Facebook");
        defaultAds.add("Mobfox");
        defaultAds.add("MobfoxHigh");
        defaultAds.add("MobfoxMid");
        defaultAds.add("Inmobi");
        defaultAds.add("Applovin");
        defaultAds.add("MopubMediation");
        defaultAds.add("FreakoutVN");
        defaultAds.add("FreakoutID");
        defaultAds.add("Pubmatic");
        defaultAds.add("Adlib");
        defaultAds.add("WAD");
        defaultAds.add("DisplayIO");
        defaultAds.add("PangleNative");
        defaultAds.add("AdMixer");
        defaultAds.add("OnnuriBanner");
        defaultAds.add("PNBanner");
        defaultAds.add("AdTrue");
        defaultAds.add("Yeahmobi");
    }

    /**
     * Static and takes any Context, because it only reads stored settings and hands the context to
     * AdManager.init.
     */
    public static void initAdPlatforms(Context context) {
        final AdManager.ConfigBuilder configBuilder = AdManager.newConfigBuilder();
        // Keys are dotted names of the form network, scope, setting. Entries given null are still
        // passed to the builder, and what a null value means is decided by AdManager.
        configBuilder.add("appId", "YOUR_APP_ID");

        // Values, including the test flags, are passed as strings.
        configBuilder
                .add("admob.app.id", null)
                .add("admob.banner.id", "YOUR_ADMOB_BANNER_ID")
                .add("admob.banner.type", "ADAPTIVE_BANNER")
                .add("admob.interstitial.id", null)
        ;

        configBuilder
                .add("adfit.app.id", null)
                .add("adfit.banner.id", "YOUR_ADFIT_BANNER_ID")
                .add("adfit.interstitial.id", null)
        ;

        configBuilder
                .add("adpie.app.id", "YOUR_ADPIE_APP_ID")
                .add("adpie.banner.id", "YOUR_ADPIE_BANNER_ID")
                .add("adpie.interstitial.id", "YOUR_ADPIE_INTERSTITIAL_ID")
        ;

        configBuilder
                .add("adpienative.app.id", "YOUR_ADPIE_APP_ID")
                .add("adpienative.banner.id", "YOUR_ADPIENATIVE_BANNER_ID")
        ;

        configBuilder
                .add("cauly.app.id", null)
                .add("cauly.banner.id", "YOUR_CAULY_ID")
                .add("cauly.interstitial.id", "YOUR_CAULY_ID")
        ;

        configBuilder
                .add("caulycustom.app.id", null)
                .add("caulycustom.banner.id", "YOUR_CAULYCUSTOM_BANNER_ID")
                ;

        configBuilder
                .add("mopub.app.id", null)
                .add("mopub.banner.id", "YOUR_MOPUB_BANNER_ID")
                .add("mopub.interstitial.id", null)

                .add("mopubmediation.app.id", null)
                .add("mopubmediation.banner.id", "YOUR_MOPUB_BANNER_ID")
                .add("mopubmediation.interstitial.id", null)

                .add("mopubnative.app.id", null)
                .add("mopubnative.banner.id", "YOUR_MOPUBNATIVE_BANNER_ID")
        ;

        configBuilder
                .add("onnuri.app.id", "YOUR_ONNURI_APP_ID")
                .add("onnuri.app.test", "false")
                .add("onnuri.banner.id", "YOUR_ONNURI_BANNER_ID")
                .add("onnuri.interstitial.id", null)
        ;

        configBuilder
                .add("smaato.app.id", "YOUR_SMAATO_APP_ID")
                .add("smaato.banner.id", "YOUR_SMAATO_BANNER_ID")
                .add("smaato.interstitial.id", "0")
        ;

        configBuilder
                .add("smaatonative.app.id", "YOUR_SMAATO_APP_ID")
                .add("smaatonative.banner.id", "YOUR_SMAATONATIVE_BANNER_ID")
        ;

        configBuilder
                .add("enliple.app.id", "YOUR_ENLIPLE_APP_ID")
                .add("enliple.app.test", "false")
                .add("enliple.banner.id", null)
                .add("enliple.interstitial.id", null)
        ;

        configBuilder
                .add("criteo.app.id", null)
                .add("criteo.app.test", "false")
                .add("criteo.banner.id", "YOUR_CRITEO_BANNER_ID")
                .add("criteo.interstitial.id", null)
        ;

        configBuilder
                .add("zenvitec.app.id", null)
                .add("zenvitec.app.test", "false")
                .add("zenvitec.banner.id", "YOUR_ZENVITEC_BANNER_ID")
                .add("zenvitec.interstitial.id", null)
        ;

        configBuilder
                .add("zenvitecni.app.id", "YOUR_ZENVITECNI_APP_ID")
                .add("zenvitecni.app.test", "true")
                .add("zenvitecni.banner.id", "YOUR_ZENVITECNI_BANNER_ID")
                .add("zenvitecni.interstitial.id", null)
        ;

        configBuilder
                .add("facebook.app.id", null)
                .add("facebook.app.test", "false")
                .add("facebook.banner.id", "YOUR_FACEBOOK_BANNER_ID")
                .add("facebook.interstitial.id", null)
        ;

        configBuilder
                .add("appnext.app.id", null)
                .add("appnext.app.test", "false")
                .add("appnext.banner.id", "YOUR_APPNEXT_BANNER_ID")
                .add("appnext.interstitial.id", null)
        ;

        configBuilder
                .add("mezzomedia.app.id", null)
                .add("mezzomedia.app.test", "false")
                .add("mezzomedia.app.publisherCode", "YOUR_MEZZOMEDIA_PUBLISHER_CODE")
                .add("mezzomedia.banner.mediaCode", "YOUR_MEZZOMEDIA_MEDIA_CODE")
                .add("mezzomedia.banner.sectionCode", "YOUR_MEZZOMEDIA_SECTION_CODE")
                .add("mezzomedia.interstitial.id", null)
        ;

        configBuilder
                .add("adpopcorn.app.id", null)
                .add("adpopcorn.app.placementId", "YOUR_ADPOPCORN_PLACEMENT_ID")
                .add("adpopcorn.interstitial.id", null)
        ;

        configBuilder
                .add("du.banner.id", "YOUR_DU_BANNER_ID")
        ;

        configBuilder
                .add("adlib.app.id", "YOUR_ADLIB_APP_ID")
        ;

        configBuilder
                .add("admixer.app.key", "YOUR_ADMIXER_APP_KEY")
                .add("admixer.app.test", "false")
                .add("admixer.banner.id", "YOUR_ADMIXER_BANNER_ID")
        ;

        configBuilder
                .add("onnuribanner.app.test", "false")
                .add("onnuribanner.banner.id", "YOUR_ONNURIBANNER_BANNER_ID")
        ;

        configBuilder
                .add("pnbanner.app.id", "YOUR_PNBANNER_APP_ID")
                .add("pnbanner.banner.zone_id", "1")
        ;

        configBuilder
                .add("wad.publisher.id", "YOUR_WAD_PUBLISHER_ID")
                .add("wad.app.id", "YOUR_WAD_APP_ID")
                .add("wad.banner.id", "YOUR_WAD_BANNER_ID")
                .add("wad.interstitial.id", "YOUR_WAD_INTERSTITIAL_ID")
        ;

        configBuilder
                .add("pubmatic.app.id", "YOUR_PUBMATIC_APP_ID")
                .add("pubmatic.banner.unit_id", "YOUR_PUBMATIC_UNIT_ID")
                .add("pubmatic.banner.publisher_id", "YOUR_PUBMATIC_PUBLISHER_ID")
                .add("pubmatic.banner.profile_id", "YOUR_PUBMATIC_PROFILE_ID")
        ;

        configBuilder
                .add("adtrue.banner.id", "YOUR_ADTRUE_BANNER_ID")
                .add("adtrue.banner.type", "ADAPTIVE_BANNER")
        ;

        configBuilder
                .add("displayio.app.id", "YOUR_DISPLAYIO_APP_ID")
                .add("displayio.banner.id", "YOUR_DISPLAYIO_BANNER_ID")
        ;

        configBuilder
                .add("yeahmobi.app.id", "YOUR_YEAHMOBI_ID")
                .add("yeahmobi.banner.size", "320x50")
                .add("yeahmobi.banner.id", "YOUR_YEAHMOBI_ID")
        ;

        configBuilder
                .add("panglenative.app.id", "YOUR_PANGLENATIVE_APP_ID")
                .add("panglenative.app.name", "YOUR_PANGLENATIVE_APP_NAME")
                .add("panglenative.app.test", "false")
                .add("panglenative.banner.id", "YOUR_PANGLENATIVE_BANNER_ID")
        ;

        // use the stored ad schedule if there is one, else the default schedule
        AdScheduleBuilder adScheduleBuilder = new AdScheduleBuilder();
        try {
            String[] schedule = Settings2.getAdScheduleList(context);
            // A missing or zero-length stored schedule falls back to every entry of defaultAds;
            // for example, a stored empty array yields the full default list in its declared
            // order.
            if( schedule == null || schedule.length <= 0){
                schedule = AdLibAppCompatActivity.defaultAds.toArray(new String[0]);
            }

            for (String adName : schedule) {
                // Every network is added with the same value, 15, keeping the schedule's order.
                adScheduleBuilder.add(adName, 15);
            }

            // Sets the static default that AdManagerAdView instances created later will use.
            AdManagerAdView.setDefaultSchedule(adScheduleBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }


        AdManager.init(context, configBuilder.build());
    }

    public void destroyAdsContainer(int actContainerId){
        // Clears the container named by the argument. This may differ from the one recorded by
        // setAdsContainer, which is handled further down.
        ViewGroup adContainer = findViewById(actContainerId);
        if(adContainer != null) {
            adContainer.removeAllViews();
        }

        // If no ad view exists, the NullPointerException is swallowed. The finally block clears
        // the reference either way, so later lifecycle callbacks stop forwarding.
        try {
            m_adManagerAdView.onPause();
            m_adManagerAdView.onDestroy();
        }catch(Exception e) {
        }finally {
            m_adManagerAdView = null;
        }

        // Looks up the id stored by setAdsContainer, not the argument. The generic findViewById
        // casts to AdViewContainer, so another view type there throws ClassCastException.
        final AdViewContainer placementContainer = findViewById(m_adContainerId);
        if(placementContainer != null)
            placementContainer.destroyAdsContainer();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try{
            // Runs for every dispatched touch. Before setAdsContainer the null ad view throws, and
            // the exception is swallowed so touch handling continues.
            m_adManagerAdView.recordUserActionTime();
        }catch(Exception e){
        }

        return super.dispatchTouchEvent(ev);
    }


    protected String getInventoryProperty(String key) {
        if(m_adManagerAdView == null) {
            // Null before setAdsContainer and after destroyAdsContainer.
            return null;
        }
        return m_adManagerAdView.getProperty(key);
    }

    protected long getPopoverTimeMs() {
        if(m_adManagerAdView == null) {
            // Zero when no ad view exists, matching the null case above.
            return 0l;
        }
        return m_adManagerAdView.getPopoverTimeMs();
    }

    public void init(){
        try {
            // Reads the application id from the manifest meta-data key. Any failure is printed and
            // the activity keeps starting.
            MobileAds.initialize(this, PrefUtils.getMetaData(this, "com.google.android.gms.ads.APPLICATION_ID"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    protected boolean isFirstAdLoaded() {
        return m_isFirstAdFilled;
    }

    protected void onAdLoaded() {
        // Later fills return here, so onFirstAdLoaded runs at most once per activity instance.
        if(m_isFirstAdFilled){
            return;
        }
        m_isFirstAdFilled = true;
        try{
            // Exceptions from a subclass's override are printed rather than passed back into the
            // ad listener.
            onFirstAdLoaded();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, so the MobileAds initialization happens on every activity
        // creation.
        this.init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(m_adManagerAdView != null){
            // The reference is not cleared here, unlike in destroyAdsContainer.
            m_adManagerAdView.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if(m_adManagerAdView != null) {
            m_adManagerAdView.onPause();
        }
    }



    @Override
    protected void onResume() {
        super.onResume();

        if(m_adManagerAdView != null) {
            m_adManagerAdView.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        if(m_adManagerAdView != null) {
            // onStart and onResume both forward onResume, so a normal start followed by resume
            // calls it twice; onStop and onPause do the same with onPause.
            m_adManagerAdView.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if(m_adManagerAdView != null) {
            m_adManagerAdView.onPause();
        }
    }

    public void setAdsContainer(int actContainerId){
        final AdLibAppCompatActivity activity = this;


        // Default listener: it reports each ad event as a custom analytics event and feeds fills
        // back into the first-fill latch.
        final AdManagerAdView.AdListener adListener = new AdManagerAdView.AdListener() {
            @Override
            public void onAdClicked(String provider) {
                // Event names are WM_ plus the provider name in upper case, using Locale.ROOT so
                // the result is the same on every device locale; for example, abc becomes WM_ABC.
                // A null provider would throw here.
                WaPicApplication.sendCustomEvent(activity, "WM_"+provider.toUpperCase(Locale.ROOT), "CLICKED", null);

                // Stores the click time in milliseconds under this preference key.
                PrefUtils.putLong(activity, "LOCKERVIEW_INGORE_TIME", System.currentTimeMillis());
            }

            @Override
            public void onAdFailedToLoad(String provider) {
                WaPicApplication.sendCustomEvent(activity, "WM_"+provider.toUpperCase(Locale.ROOT), "FAILED", null);
            }

            @Override
            public void onAdLoaded(String provider) {
                WaPicApplication.sendCustomEvent(activity, "WM_"+provider.toUpperCase(Locale.ROOT), "FILL", null);

                // The qualified this is required: inside the listener the name onAdLoaded resolves
                // to the listener's one-argument method, so an unqualified call would not compile.
                AdLibAppCompatActivity.this.onAdLoaded();
            }

            @Override
            public void onAdRequested(String provider) {
                WaPicApplication.sendCustomEvent(activity, "WM_"+provider.toUpperCase(Locale.ROOT), "REQUEST", null);
            }
        };


        setAdsContainer(actContainerId, adListener);
    }

    public void setAdsContainer(int actContainerId, AdManagerAdView.AdListener adListener){
        // Recorded so destroyAdsContainer can later find the placement container.
        m_adContainerId = actContainerId;
        // Builds a new ad view on each call, using the slot id from getBannerSlotId and the given
        // container id.
        m_adManagerAdView = new AdManagerAdView(this, getBannerSlotId(), actContainerId);

        if(Settings2.adScheduleNoSync == true) {
            // A static settings flag turns off schedule syncing for this ad view.
            m_adManagerAdView.enableSchedulSync(false);
        }

        m_adManagerAdView.setAdListener(adListener);
    }

    protected String getBannerSlotId(){
        // Subclasses override this to supply their own banner slot id.
        return "YOUR_BANNER_SLOT_ID";
    }

    /**
     * override this
     */
    protected void onFirstAdLoaded() {
    }

}
