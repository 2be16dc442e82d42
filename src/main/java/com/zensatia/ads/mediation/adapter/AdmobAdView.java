/*
 * Shows a Google Mobile Ads AdView banner inside this container and forwards its load, failure and
 * click callbacks. initView chooses the ad size from the "type" extra, honours the "size" extra
 * only for fixed sizes, and attaches the view centered. load creates the view on first use, then
 * builds a request from a shared builder with the current location from Utils.getLocation.
 * onDestroy destroys and detaches the view, so the next load recreates it; onPause and onResume
 * forward to it.
 */
package com.zensatia.ads.mediation.adapter;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.zensatia.ads.mediation.AdContext;
import com.zensatia.ads.mediation.common.Utils;

public class AdmobAdView extends BaseAdView {
	private AdView adView;
	/**
	 * A single builder that lives as long as this adapter. Each load refreshes its location before
	 * building a request.
	 */
	private AdRequest.Builder request;

	public AdmobAdView(@NonNull Context context) {
		super(context);
		request = new AdRequest.Builder();
	}

	public void initView(AdContext adContext) {
		String unitId = adContext.getExtraValue("id");
		String type = adContext.getExtraValue("type");
		adView = new AdView(getContext());
		// Remains true only on the "ADAPTIVE_BANNER" branch. Every other branch, including a null
		// or empty type, clears it after setting a fixed size, with BANNER as the fallback.
		boolean bAdaptiveSize = true;
		if(TextUtils.isEmpty(type) == false) {
			if("LARGE_BANNER".equals(type)) {
				adView.setAdSize(AdSize.LARGE_BANNER);
				bAdaptiveSize = false;
			} else if("FULL_BANNER".equals(type)) {
				adView.setAdSize(AdSize.FULL_BANNER);
				bAdaptiveSize = false;
			} else if("SMART_BANNER".equals(type)) {
				adView.setAdSize(AdSize.SMART_BANNER);
				bAdaptiveSize = false;
			} else if("MEDIUM_RECTANGLE".equals(type)) {
				adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
				bAdaptiveSize = false;
			} else if("ADAPTIVE_BANNER".equals(type)) {
				AdSize adaptiveSize = null;
				{
					Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
					DisplayMetrics outMetrics = new DisplayMetrics();
					display.getMetrics(outMetrics);
					float widthPx = outMetrics.widthPixels;
					float density = outMetrics.density;
					// Converts screen width to dp for the adaptive size: 720 px at density 2.0
					// gives 360 dp.
					int adWidth = (int)(widthPx / density);
					adaptiveSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);
				}
				adView.setAdSize(adaptiveSize);
			} else {
				adView.setAdSize(AdSize.BANNER);
				bAdaptiveSize = false;
			}
		} else {
			adView.setAdSize(AdSize.BANNER);
			bAdaptiveSize = false;
		}

		adView.setAdUnitId(unitId);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				notifyFailed();
			}

			@Override
			public void onAdLoaded() {
				notifyLoaded();
			}

			@Override
			public void onAdClicked() {
				// Clicks come from onAdClicked; an impression only calls the superclass and sends
				// nothing.
				notifyClicked();
			}

			@Override
			public void onAdImpression() {
				super.onAdImpression();
			}
		});

		LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The size extra applies only to fixed sizes, so an adaptive banner keeps full width with
		// wrap-content height.
		if(bAdaptiveSize == false){
			String size = adContext.getExtraValue("size");
			Point point = Utils.parseSize(getContext(), size, TypedValue.COMPLEX_UNIT_DIP);
			if (point != null) {
				lllp = new LinearLayout.LayoutParams(point.x,point.y);
			}
		}
		adView.setLayoutParams(lllp);
		adView.setVisibility(VISIBLE);

		setGravity(Gravity.CENTER);
		addView(adView);
	}
	@Override
	public void load(AdContext adContext) {
		// The view and listener are created once; repeated loads send fresh requests to the same
		// view.
		if(adView == null) {
			initView(adContext);
		}
		request.setLocation(Utils.getLocation(getContext()));
		adView.loadAd(request.build());
		notifyRequest();
	}

	@Override
	public void onDestroy() {
		if(adView != null) {
			adView.destroy();
			removeView(adView);
			adView = null;
		}
	}

	@Override
	public void onPause() {
		if(adView != null) {
			adView.pause();
		}
	}

	@Override
	public void onResume() {
		if(adView != null) {
			adView.resume();
		}
	}
}
