/*
 * Shows a MobfoxSDK banner inside this layout. onCreated initializes the SDK, and the first load
 * creates the banner from the slot id and an optional size. Each load clears the layout, passes
 * the device location to the SDK when one is known, and asks for a banner. The banner view is
 * added only in the success callback, which then reports loaded, and failures and clicks are
 * forwarded too. onDestroy releases the banner, so a later load creates a new one.
 */
package com.zensatia.ads.mediation.adapter;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.mobfox.android.MobfoxSDK;
import com.zensatia.ads.mediation.AdContext;
import com.zensatia.ads.mediation.common.Utils;

public class MobfoxAdView extends BaseAdView {

    public MobfoxAdView(Context context) {
        super(context);
    }



    /**
     * Created once by initView and reused across loads until onDestroy releases it.
     */
    private MobfoxSDK.MFXBanner banner;

    public void initView(AdContext config) {

        String appId = config.getExtraValue("app.id");
        String appTest = config.getExtraValue("app.test");
        String slot = config.getExtraValue("id");

        // Falls back to 320 by 50 when no size extra parses; for example, a size parsed to
        // Point(640, 100) makes the banner 640 by 100.
        int width = 320;
        int height = 50;

        LinearLayout.LayoutParams defParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        String size = config.getExtraValue("size");
        Point wh = Utils.parseSize(getContext(), size, TypedValue.COMPLEX_UNIT_DIP);
        if(wh != null){
            width = wh.x;
            height= wh.y;
            defParams = new LinearLayout.LayoutParams(width, height);
        }

        banner =  MobfoxSDK.createBanner(getContext(), width, height, slot, new MobfoxSDK.MFXBannerListener() {
            @Override
            public void onBannerLoaded(MobfoxSDK.MFXBanner banner) {
                MobfoxSDK.addBannerViewTo(banner, MobfoxAdView.this);
                notifyLoaded();
            }

            @Override
            public void onBannerLoadFailed(MobfoxSDK.MFXBanner banner, String msg) {
                notifyFailed();
            }

            @Override
            public void onBannerClicked(MobfoxSDK.MFXBanner banner, String msg) {
                notifyClicked();
            }

            @Override
            public void onBannerClosed(MobfoxSDK.MFXBanner banner) {

            }

            @Override
            public void onBannerFinished(MobfoxSDK.MFXBanner banner) {

            }

            @Override
            public void onBannerShown(MobfoxSDK.MFXBanner banner) {

            }
        });



    }

    @Override
    public void load(AdContext config) {

        // Drops the previous banner view so the success callback can add the new one without
        // leaving two on screen.
        removeAllViews();
        if(banner == null){
            initView(config);
        }
        this.setGravity(Gravity.CENTER);

        // Latitude and longitude are set on the SDK before loadBanner; with no location, none is
        // set.
        Location location = Utils.getLocation(getContext());
        if(location != null){
            MobfoxSDK.setLatitude(location.getLatitude());
            MobfoxSDK.setLongitude(location.getLongitude());
        }
        MobfoxSDK.loadBanner(banner);

        notifyRequest();
    }

    @Override
    public void onCreated(AdContext config) {
        super.onCreated(config);
        // The SDK is initialized here, so onCreated must run before the first load.
        MobfoxSDK.init(this.getContext());
    }

    @Override
    public void onDestroy() {
        if(banner != null){
            removeAllViews();
            MobfoxSDK.releaseBanner(banner);
            // With the field cleared, the next load goes through initView and creates a new
            // banner.
            banner = null;
        }
    }

    @Override
    public void onPause() {
        MobfoxSDK.onPause(this.getContext());
    }

    @Override
    public void onResume() {
        MobfoxSDK.onResume(this.getContext());
    }
}
