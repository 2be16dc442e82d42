/*
 * Loads a unified native ad with AdLoader and renders it into an inflated layout held by the
 * nested BannerView. Each load discards the previous banner and its ad, then creates a new
 * BannerView for the "id" unit and attaches it hidden. It starts the loader with a loaded callback
 * that calls show and then notifies loaded. show inflates R.layout.admob_native_ad, binds the
 * assets and reveals the banner at a fixed 100 dp height. Loader failures and exceptions during
 * show are both reported as failed, and pause and resume do nothing.
 */
package com.zensatia.ads.mediation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.zensatia.ads.mediation.AdContext;
import com.zensatia.ads.mediation.common.Utils;

public class AdmobNativeAdView extends BaseAdView {
	private BannerView m_banner;

	public AdmobNativeAdView(@NonNull Context context) {
		super(context);
	}

	public void initView(AdContext adContext) {
		String unitId = adContext.getExtraValue("id");
		m_banner = new BannerView(getContext(), unitId);
	}
	
	@Override
	public void load(AdContext adContext) {
		// Every load starts from scratch. Old children are removed and the previous banner's
		// native ad is destroyed before a new banner takes its place.
		this.removeAllViews();
		if(m_banner != null) {
			m_banner.destory();
			m_banner = null;
		}
		initView(adContext);
		this.addView(m_banner);

		m_banner.loadAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
			@Override
			public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
				// Any exception while inflating or binding becomes notifyFailed, so notifyLoaded
				// fires only after the ad is actually shown.
				try {
					m_banner.show(unifiedNativeAd); notifyLoaded();
				} catch (Exception ex) {
					notifyFailed();
				}
			}
		}, new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				notifyFailed();
			}
			@Override
			public void onAdClicked() {
				notifyClicked();
			}
		});

		// Sent after the loader has been started.
		notifyRequest();
	}

	@Override
	public void onDestroy() {
		if(m_banner != null) {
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

	class BannerView extends FrameLayout {
		private Context m_context;
		/**
		 * The native ad now on screen. It is destroyed when show replaces it or when destory is
		 * called.
		 */
		private UnifiedNativeAd m_nativeAd;
		private String m_adspaceId;

		public BannerView(@NonNull Context context, String adspaceId) {
			super(context);
			m_context = context;
			m_adspaceId = adspaceId;
			init();
		}

		private void init() {
			this.setClickable(true);
		}

		/**
		 * Registers each asset view with the UnifiedNativeAdView before setNativeAd binds the ad.
		 * Headline and media are always filled. Body, call to action and icon are hidden when
		 * absent; the body uses INVISIBLE and keeps its space, while the others use GONE.
		 */
		private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
			// Set the media view. 
			adView.setMediaView(adView.findViewById(R.id.ad_media));

			// Set other ad assets.
			adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
			adView.setBodyView(adView.findViewById(R.id.ad_body));
			adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
			adView.setIconView(adView.findViewById(R.id.ad_app_icon));
			// The whole enclosing area, not just the call-to-action text, is hidden or shown with
			// the call to action.
			View callToAction = adView.findViewById(R.id.ad_call_to_action_area);

			((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
			adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

			// Optional assets are checked before they are shown.
			if (nativeAd.getBody() == null) {
				adView.getBodyView().setVisibility(View.INVISIBLE);
			} else {
				adView.getBodyView().setVisibility(View.VISIBLE);
				((TextView) adView.getBodyView()).setText(nativeAd.getBody());
			}

			if (nativeAd.getCallToAction() == null) {
				callToAction.setVisibility(View.GONE);
			} else {
				callToAction.setVisibility(View.VISIBLE);
				((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
			}

			if (nativeAd.getIcon() == null) {
				adView.getIconView().setVisibility(View.GONE);
			} else {
				((ImageView) adView.getIconView()).setImageDrawable(
						nativeAd.getIcon().getDrawable());
				adView.getIconView().setVisibility(View.VISIBLE);
			}

			// Bind the native ad to the populated view.
			adView.setNativeAd(nativeAd);

			VideoController vc = nativeAd.getVideoController();

			// The video end callback only defers to the default behaviour.
			if (vc.hasVideoContent()) {
				vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
					@Override
					public void onVideoEnd() {
						super.onVideoEnd();
					}
				});
			}
		}		

		/**
		 * Releases the current native ad but leaves the field and the inflated children in place.
		 * load() drops the whole BannerView right after calling this.
		 */
		public void destory() {
			if (m_nativeAd != null) {
				m_nativeAd.destroy();
			}
		}

		/**
		 * Replaces whatever was shown: the old native ad is destroyed before the new one is
		 * stored. A fresh layout is then inflated and added at match_parent width and a height of
		 * 100 dp converted by Utils.pxFromDP.
		 */
		public void show(UnifiedNativeAd unifiedNativeAd) {
			this.setVisibility(VISIBLE);
			this.removeAllViews();

			if (m_nativeAd != null) {
				m_nativeAd.destroy();
			}
			m_nativeAd = unifiedNativeAd;

			UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(m_context)
					.inflate(R.layout.admob_native_ad, null);
			populateUnifiedNativeAdView(unifiedNativeAd, adView);

			FrameLayout.LayoutParams fllp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					(int) Utils.pxFromDP(m_context, 100));
			this.addView(adView, fllp);
		}

		public void loadAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener, AdListener adListener) {
			// Kept hidden until show makes it visible, so nothing appears while loading or after a
			// failure.
			this.setVisibility(GONE);
			
			AdLoader.Builder builder = new AdLoader.Builder(m_context, m_adspaceId);
			builder.forUnifiedNativeAd(adLoadedListener);

			// Video ads start muted.
			VideoOptions videoOptions = new VideoOptions.Builder()
					.setStartMuted(true)
					.build();

			// Pass the video options object into the NativeAdOptions object, then into the builder.
			builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());

			// The loaded listener receives the ad, while the AdListener gets failures and clicks.
			// The request carries the location from Utils.getLocation.
			builder.withAdListener(adListener).build().loadAd(new AdRequest.Builder().setLocation(Utils.getLocation(m_context)).build());
		}
	}
}
