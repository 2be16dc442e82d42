/*
 * Shows Pangle feed ads through TTAdSdk inside an inner BannerView. The static onInit sets up the
 * SDK from app extras, and the first load creates and attaches a BannerView for the slot id, which
 * later loads reuse. BannerView requests a batch of three feed ads and keeps them in a list. It
 * hands out one ad per load and goes back to the network only when the list is used up. Each ad it
 * hands out is drawn by show into an inflated layout, with images loaded through Glide. The
 * adapter turns the outcome and any clicks into notifyLoaded, notifyFailed and notifyClicked.
 */
package com.zensatia.ads.mediation.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.zensatia.ads.mediation.AdContext;
import com.zensatia.ads.mediation.common.Utils;

import java.util.ArrayList;
import java.util.List;

public class PangleNativeAdView extends BaseAdView {

    private static final String TAG = "PangleAdView";

    public PangleNativeAdView(Context context) {
        super(context);
    }


    /**
     * Static, so it can run before any view exists. app.test is parsed by Boolean.valueOf, so only
     * "true" in any letter case turns debug on, while null or any other text leaves it off.
     */
    public static void onInit(Context context, AdContext config){
        String appId = config.getExtraValue("app.id");
        String appName = config.getExtraValue("app.name");
        String appTest = config.getExtraValue("app.test");
        boolean debug = Boolean.valueOf(appTest);

        TTAdSdk.init(context.getApplicationContext(),
                new TTAdConfig.Builder()
                        .appId(appId)
                        .appName(appName)
                        .useTextureView(false)
                        .allowShowPageWhenScreenLock(true)
                        .debug(debug)
                        .supportMultiProcess(false)
                        .setGDPR(0)
                        .coppa(0)
                        .build());
    }

    private BannerView mBanner;
    public void initView(final AdContext config) {

        String slot = config.getExtraValue("id");

        mBanner = new BannerView(getContext(), slot);
    }

    @Override
    public void load(AdContext config) {
        // The BannerView is built and attached only on the first load or after onDestroy; reusing
        // it keeps its cached ads.
        if(mBanner == null){
            initView(config);
            addView(mBanner);
        }
        mBanner.loadAd(new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                String msg = "onError code:" + code + ",msg:" + message;
                if(D){
                    Log.d(TAG, msg);
                }
                notifyFailed();

            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // Also reached after onDestroy has cleared mBanner, and that case is reported as a
                // failure.
                if(mBanner != null){
                    try{
                        // Only the first ad is shown; BannerView always delivers a one-element
                        // list here.
                        boolean suc = mBanner.show(list.get(0), new TTNativeAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                                String msg = "onAdClicked";
                                if(D){
                                    Log.d(TAG, msg);
                                }
                                notifyClicked();
                            }

                            @Override
                            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                                String msg = "onAdCreativeClick";
                                if(D){
                                    Log.d(TAG, msg);
                                }
                                notifyClicked();
                            }

                            @Override
                            public void onAdShow(TTNativeAd ttNativeAd) {
                                String msg = "onAdShow";
                                if(D){
                                    Log.d(TAG, msg);
                                }
                            }
                        });
                        // show returns false only when the ad is null.
                        if(suc){
                            notifyLoaded();
                        }else{
                            notifyFailed();
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        notifyFailed();
                    }
                }else{
                    notifyFailed();
                }
            }
        });
        // A cached ad is delivered through post, so this request report still comes before the
        // loaded report.
        notifyRequest();
    }

    @Override
    public void onClear() {
        // Removes the drawn ad but keeps the BannerView and its cached list for the next load.
        if(mBanner != null){
            mBanner.removeAllViews();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the BannerView also drops its cached ads, so the next load creates a new one
        // and fetches a new batch.
        if(mBanner != null){
            mBanner = null;
        }
        removeAllViews();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    class BannerView extends FrameLayout {
        private final AdSlot mAdSlot;
        private final TTAdNative mTTAdNative;
        /**
         * Holds the ads from the last batch; mIndex is the position of the ad handed out most
         * recently.
         */
        private final ArrayList<TTFeedAd> mAdList = new ArrayList<>();
        private int mIndex = 0;


        BannerView(Context context, String codeId) {
            super(context);

            mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);

            // Each request asks for three ads, with images sized 640 by 320 and autoplay off.
            mAdSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(640, 320)
                    .setAdCount(3)
                    .setIsAutoPlay(false)
                    .build();

            String msg = "BannerView code id: " + codeId;
            if(D){
                Log.d(TAG, msg);
            }
        }



        /**
         * The dislike dialog needs an Activity, so this view's context must be an Activity;
         * picking a dislike reason removes the shown ad from the BannerView.
         */
        private void bindDislikeAction(TTFeedAd adData, View targetView) {

            targetView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final TTAdDislike ttAdDislike = adData.getDislikeDialog((Activity) getContext());

                    if (ttAdDislike != null) {
                        ttAdDislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                            @Override
                            public void onSelected(int position, String value) {
                                String msg = "dislike onSelected position:" + position + ",value:" + value;
                                if(D){
                                    Log.d(TAG, msg);
                                }
                                removeAllViews();
                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onRefuse() {

                            }
                        });
                        ttAdDislike.showDislikeDialog();
                    }
                }
            });

        }


        /**
         * Returns a one-element list for a valid index. An out-of-range index throws inside the
         * try, which empties the cache, resets mIndex to 0 and returns null, so loadAd fetches a
         * new batch.
         */
        private List<TTFeedAd> getAd(int index){
            String msg = "getAd index: " + index;
            if(D){
                Log.d(TAG, msg);
            }
            try{
                ArrayList<TTFeedAd> ads = new ArrayList<>();
                TTFeedAd ad =  mAdList.get(index);
                ads.add(ad);
                return ads;

            }catch(Exception e){
                mIndex = 0;
                mAdList.clear();
                msg = "getAd exception: " + e.getMessage();
                if(D){
                    Log.d(TAG, msg);
                }

            }
            return null;
        }

        public void loadAd(TTAdNative.FeedAdListener listener){

            // Trace with a batch of three: the first call moves mIndex to 1 on an empty list, so
            // getAd fails, a batch is fetched and the ad at 0 is shown. The next two calls show
            // the ads at 1 and 2. The fourth call moves to 3, getAd fails and a new batch is
            // fetched.
            int index = ++mIndex;
            final List<TTFeedAd> list = getAd(index);
            String msg = "loadAd : " + list;
            if(D){
                Log.d(TAG, msg);
            }
            if(list == null){
                mTTAdNative.loadFeedAd(mAdSlot, new TTAdNative.FeedAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        listener.onError(code, message);

                    }

                    @Override
                    public void onFeedAdLoad(List<TTFeedAd> ttFeedAds) {
                        // A null or empty batch is reported as error code -1.
                        if (ttFeedAds == null || ttFeedAds.isEmpty()) {
                            listener.onError(-1, "empty list");
                            return;
                        }

                        String msg = "loadAd size: " + ttFeedAds.size();
                        if(D){
                            Log.d(TAG, msg);
                        }

                        // Resetting to 0 makes the first ad of the new batch the one delivered,
                        // and the next loadAd starts from index 1.
                        mAdList.clear();
                        mIndex = 0;
                        mAdList.addAll(ttFeedAds);

                        listener.onFeedAdLoad(getAd(mIndex));
                    }
                });
            }else{
                // Posting delivers a cached ad on a later turn of the main loop, so the listener
                // runs only after loadAd and the adapter's notifyRequest have returned.
                PangleNativeAdView.this.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFeedAdLoad(list);
                    }
                });
            }


        }

        public boolean show(TTFeedAd ttFeedAd, TTNativeAd.AdInteractionListener lsnr){
            if(ttFeedAd == null){
                return false;
            }
            // Clears the previous ad's layout so only one ad is shown at a time.
            removeAllViews();
            Context context = getContext();

            View contentView = LayoutInflater.from(context).inflate(R.layout.pangle_native_ad, null);
            addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, (int)Utils.pxFromDP(context, 100)));
            TextView nativeTitleView = contentView.findViewById(R.id.na_title);
            nativeTitleView.setText(ttFeedAd.getTitle());
            // A TextView runs a marquee only while selected, so this lets the title scroll if the
            // layout uses one.
            nativeTitleView.setSelected(true);
            TextView descView = contentView.findViewById(R.id.na_desc);
            descView.setText(ttFeedAd.getDescription());

            ImageView privacyIcon = contentView.findViewById(R.id.native_privacy_information_icon_image);
            bindDislikeAction(ttFeedAd, privacyIcon);

            // Only the first image in the list is used, and only when it is valid; otherwise the
            // layout's own image stays.
            if (ttFeedAd.getImageList() != null && !ttFeedAd.getImageList().isEmpty()) {
                TTImage image = ttFeedAd.getImageList().get(0);
                if (image != null && image.isValid()) {
                    ImageView bannerImage = contentView.findViewById(R.id.na_image);
                    Glide.with(getContext()).load(image.getImageUrl()).into(bannerImage);
                }
            }


            TTImage icon = ttFeedAd.getIcon();
            if (icon != null && icon.isValid()) {
                ImageView logoImage = contentView.findViewById(R.id.na_icon);
                Glide.with(getContext()).load(icon.getImageUrl()).into(logoImage);
            }


            TextView install = contentView.findViewById(R.id.install);

            // interaction type: 4 download, 5 dial, 2 and 3 open a page
            int type = ttFeedAd.getInteractionType();
            // For example, type 4 shows the button labelled from str_download, while any type not
            // listed hides it.
            switch (type) {
                case 4:
                    install.setVisibility(View.VISIBLE);
                    install.setText(context.getString(R.string.str_download));
                    break;
                case 5:
                    install.setVisibility(View.VISIBLE);
                    install.setText("Call");
                    break;
                case 3:
                case 2:
                    install.setVisibility(View.VISIBLE);
                    install.setText(context.getString(R.string.str_view));
                    break;
                default:
                    install.setVisibility(View.GONE);
            }
            // A tap anywhere on the content reaches onAdClicked, and a tap on the install button
            // reaches onAdCreativeClick; the privacy icon is passed to the SDK as the dislike
            // view.
            List<View> clickViews = new ArrayList<>();
            clickViews.add(contentView);
            // views that trigger the creative action
            List<View> creativeViews = new ArrayList<>();
            creativeViews.add(install);
            ttFeedAd.registerViewForInteraction((ViewGroup) contentView, clickViews, creativeViews, privacyIcon, lsnr);
            return true;
        }
    }
}
