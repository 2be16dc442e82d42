/*
 * Shows a MobfoxSDK native ad in an inner BannerView built from an inflated layout. Each load
 * discards the previous BannerView and its native ad, creates a new one for the slot id, adds it,
 * and starts a load while the view is hidden. When the native ad arrives, the view becomes
 * visible, its texts are filled, the call-to-action is wired and images are requested. A later
 * callback fills the icon and main image once the bitmaps are ready. Load failures and clicks are
 * passed up as notifyFailed and notifyClicked.
 */
package com.zensatia.ads.mediation.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mobfox.android.MobfoxSDK;
import com.zensatia.ads.mediation.AdContext;
import com.zensatia.ads.mediation.common.Utils;

import java.util.Map;

public class MobfoxNativeAdView extends BaseAdView {

    private static final String TAG = "MobfoxNativeAdView";

    public MobfoxNativeAdView(Context context) {
        super(context);
    }


    /**
     * Replaced on every load and cleared by onDestroy; the listener callbacks read this field
     * rather than a captured reference.
     */
    private BannerView m_banner;

    private void initView(final AdContext config) {

        String appId = config.getExtraValue("app.id");
        String appTest = config.getExtraValue("app.test");
        String slot = config.getExtraValue("id");

        // A new BannerView is created on every load, so no text or image from the earlier ad
        // carries over.
        m_banner = new BannerView(this.getContext(), slot);
        this.setGravity(Gravity.CENTER);

    }

    @Override
    public void load(AdContext config) {

        // Removes the old BannerView and releases its native ad before the new one is created and
        // added.
        removeAllViews();
        if(m_banner != null){
            m_banner.destory();
        }
        initView(config);

        addView(m_banner);

        m_banner.loadAd(new MobfoxSDK.MFXNativeListener() {
            @Override
            public void onNativeLoaded(final MobfoxSDK.MFXNative nativeAd) {

                // After onDestroy the field is null, so a late success is reported as a failure
                // instead of touching a released view.
                if(m_banner == null){
                    notifyFailed();
                    return;
                }
                // Tapping the install button forwards to callToActionClicked on the same native ad
                // that was loaded.
                m_banner.show(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobfoxSDK.callToActionClicked(nativeAd);
                    }
                });
                notifyLoaded();
            }

            @Override
            public void onNativeLoadFailed(MobfoxSDK.MFXNative nativeAd, String msg) {
                notifyFailed();

                Log.e(TAG, "onNativeLoadFailed : " + msg);
            }

            @Override
            public void onNativeImagesReady(MobfoxSDK.MFXNative nativeAd) {
                // Image readiness follows the loadNativeImages call made in show; if no banner is
                // left, the bitmaps are ignored.
                if(m_banner != null){
                    m_banner.showImages();
                }
            }

            @Override
            public void onNativeClicked(MobfoxSDK.MFXNative nativeAd) {
                notifyClicked();
            }
        });
        notifyRequest();
    }

    @Override
    public void onCreated(AdContext config) {
        // The SDK must be initialized before the first load creates a native ad.
        MobfoxSDK.init(this.getContext());
    }

    @Override
    public void onDestroy() {
        if(m_banner != null){

            // The view is removed before its native ad is released and the field cleared, so the
            // next load starts from nothing.
            removeView(m_banner);

            m_banner.destory();
            m_banner = null;
        }

    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }



    /**
     * Holds one native ad at a time and fills the views of its inflated layout. loadAd, show and
     * showImages must run in that order, since the last two read the m_nativeAd set by loadAd.
     */
    class BannerView extends FrameLayout{
        private Context m_context;
        private String m_adspaceId;

        private RelativeLayout m_nativeAdView;
        private ImageView m_icon;
        private ImageView m_image;
        private TextView m_title;
        private TextView m_desc;
        private TextView m_install;
        private ImageView m_privacyIcon;
        private MobfoxSDK.MFXNative m_nativeAd;

        public BannerView(@NonNull Context context, String adspaceId) {
            super(context);
            m_context = context;
            m_adspaceId = adspaceId;
            init(R.layout.mobfox_native_ad);
        }

        private void init(int resId){
            // Inflated without a parent, then added at full width and a fixed height of 100 dp.
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(m_context).inflate(resId, null, false);
            m_nativeAdView = layout;


            m_icon = layout.findViewById(R.id.na_icon);
            m_image = layout.findViewById(R.id.na_image);
            m_title = layout.findViewById(R.id.na_title);
            m_desc = layout.findViewById(R.id.na_desc);
            m_install = layout.findViewById(R.id.install);
            m_privacyIcon = layout.findViewById(R.id.native_privacy_information_icon_image);
            addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, (int)Utils.pxFromDP(m_context, 100)));
            this.setClickable(true);
            bind();
        }

        private void updateNativeImage(ImageView view, Bitmap bitmap){
            if(bitmap != null){
                view.setImageBitmap(bitmap);
            }
        }
        /**
         * Null or empty values leave the text the view already has from the layout.
         */
        private void updateNativeText(TextView view, String value){
            if(value == null || value.length() == 0){
                return ;
            }
            view.setText(value);
        }

        public void bind(){
        }

        /**
         * A second call does nothing, because the field is cleared after the release.
         */
        public void destory(){
            if(m_nativeAd != null){
                MobfoxSDK.releaseNative(m_nativeAd);
                m_nativeAd = null;
            }
        }
        public void loadAd(MobfoxSDK.MFXNativeListener lsnr){
           // The view stays hidden until show makes it visible, so the unfilled layout is not
           // displayed while the ad loads.
           setVisibility(View.GONE);

           // The listener passed here receives the load, image and click callbacks for this native
           // ad.
           m_nativeAd = MobfoxSDK.createNative(m_context, m_adspaceId, lsnr);
            Location location = Utils.getLocation(getContext());
            if(location != null){
                MobfoxSDK.setLatitude(location.getLatitude());
                MobfoxSDK.setLongitude(location.getLongitude());
            }
            MobfoxSDK.loadNative(m_nativeAd);
        }

        public void show(OnClickListener lsnr){

            setVisibility(View.VISIBLE);
            // Text keys are "title", "desc" and "ctatext"; a missing key gives null and leaves
            // that view unchanged.
            Map<String, String> texts = MobfoxSDK.getNativeTexts(m_nativeAd);

            updateNativeText(m_title, texts.get("title"));
            updateNativeText(m_desc, texts.get("desc"));
            updateNativeText(m_install, texts.get("ctatext"));

            m_install.setClickable(true);
            m_install.setOnClickListener(lsnr);
            // Images are requested only after the texts are set; when they are ready the
            // listener's onNativeImagesReady calls showImages.
            MobfoxSDK.loadNativeImages(m_nativeAd);
            // The whole inflated layout, not just the install button, is registered with the SDK
            // for interaction.
            MobfoxSDK.registerNativeForInteraction(m_context,
                    m_nativeAd, m_nativeAdView);
        }

        public void showImages(){
            // Keys are "icon" and "main"; a null bitmap keeps the layout's own image.
            Map<String, Bitmap> images = MobfoxSDK.getNativeImageBitmaps(m_nativeAd);

            updateNativeImage(m_icon, images.get("icon"));
            updateNativeImage(m_image, images.get("main"));
        }
    }
}
