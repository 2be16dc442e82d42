/*
 * Hosts an Amazon AdLayout banner and forwards its load and failure callbacks; clicks are not
 * reported. initView sets SDK logging and testing from app.test, chooses an AdSize from the ad
 * type and the optional "size" extra, and registers the app key. It then attaches the layout
 * centered. load builds the layout once, then requests an ad with geolocation enabled only when
 * Utils.checkLocationPermission allows it. onDestroy destroys and detaches the layout, and pause
 * and resume do nothing.
 */
package com.zensatia.ads.mediation.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.AdTargetingOptions;
import com.zensatia.ads.mediation.AdContext;
import com.zensatia.ads.mediation.common.Utils;

public class AmazonAdView extends BaseAdView {
	private AdLayout adView;
	
	public AmazonAdView(@NonNull Context context) {
		super(context);
	}

	public void initView(AdContext adContext) {
		String appId = adContext.getExtraValue("app.id");
		String appTest = adContext.getExtraValue("app.test");
		// test settings are switched on only when app.test is "true"
		AdRegistration.enableLogging(false);
		AdRegistration.enableTesting(false);
		if(!TextUtils.isEmpty(appTest) && "true".equals(appTest)){
			AdRegistration.enableLogging(true);
			AdRegistration.enableTesting(true);
		}

		LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		Point point = Utils.parseSize(getContext(), adContext.getExtraValue("size"), TypedValue.COMPLEX_UNIT_DIP);
		// AdSize.SIZE_320x50 is the default. The BANNER_MRECT ad type switches it to AdSize.SIZE_300x250.
		AdSize adSize = AdSize.SIZE_320x50;
		// Only BANNER_MRECT changes the size here; every other ad type keeps SIZE_320x50.
		switch (adContext.getAdType()) {
			case BANNER_MRECT:
				adSize = AdSize.SIZE_300x250;
				break;
		}
		// A parsed size overrides the ad type: 320x50 gives AdSize.SIZE_320x50, 300x250 gives AdSize.SIZE_300x250, and any
		// other size gives AdSize.SIZE_AUTO.
		if (point != null) {
			// The layout box always follows the parsed size, even when the ad size falls back to
			// SIZE_AUTO.
			lllp = new LinearLayout.LayoutParams(point.x,point.y);
			if ((point.x == 320) && (point.y == 50)) {
				// 320x50
				adSize = AdSize.SIZE_320x50;
			} else if (point.x == 300 && point.y == 250) {
				adSize = AdSize.SIZE_300x250;
			} else {
				adSize = AdSize.SIZE_AUTO;
			}
		}

		// The cast needs an Activity context. Any other Context throws ClassCastException out of
		// initView and then out of load.
		adView = new AdLayout((Activity) getContext(), adSize);
		adView.setListener(new AdListener() {
			@Override
			public void onAdLoaded(Ad ad, AdProperties adProperties) {
				notifyLoaded();
			}

			@Override
			public void onAdFailedToLoad(Ad ad, AdError error) {
				notifyFailed();
			}

			@Override
			public void onAdExpanded(Ad ad) {

			}

			@Override
			public void onAdCollapsed(Ad ad) {

			}

			@Override
			public void onAdDismissed(Ad ad) {

			}
		});

		// A failure to set the app key is only printed. Setup continues, and the load still goes
		// ahead.
		try {
			AdRegistration.setAppKey(appId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		adView.setLayoutParams(lllp);
		adView.setVisibility(VISIBLE);

		setGravity(Gravity.CENTER);
		addView(adView);
	}
	@Override
	public void load(AdContext adContext) {
		// Built once; later loads reuse the layout and send a new targeting request each time.
		if(adView == null) {
			initView(adContext);
		}

		AdTargetingOptions adRequest = new AdTargetingOptions();
		// Geolocation is turned on only when the permission check returns true.
		adRequest.enableGeoLocation(Utils.checkLocationPermission(getContext()));
		adView.loadAd(adRequest);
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

	}

	@Override
	public void onResume() {

	}
}
