package com.zensatia.ads.mediation.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.d0;
import com.amazon.device.ads.e_2;
import com.amazon.device.ads.g0;
import com.amazon.device.ads.m;
import com.amazon.device.ads.p;
import com.amazon.device.ads.w;
import com.amazon.device.ads.x;
import com.zensatia.ads.mediation.AdContext;
import com.zensatia.ads.mediation.common.Utils;

/**
 * Amazon AdLayout banner adapter. The view is built on the first load and reused.
 */
public class AmazonAdView extends BaseAdView {
	private AdLayout adView;
	
	public AmazonAdView(@NonNull Context context) {
		super(context);
	}

	public void initView(AdContext adContext) {
		String appId = adContext.getExtraValue("app.id");
		String appTest = adContext.getExtraValue("app.test");
		// test settings are switched on only when app.test is "true"
		x.a(false);
		x.b(false);
		if(!TextUtils.isEmpty(appTest) && "true".equals(appTest)){
			x.a(true);
			x.b(true);
		}

		LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		Point point = Utils.parseSize(getContext(), adContext.getExtraValue("size"), 1);
		// d0.j is the default. The BANNER_MRECT ad type switches it to d0.k.
		d0 adSize = d0.j;
		switch (adContext.getAdType()) {
			case BANNER_MRECT:
				adSize = d0.k;
				break;
		}
		// A parsed size overrides the ad type: 320x50 gives d0.j, 300x250 gives d0.k, and any
		// other size gives d0.o.
		if (point != null) {
			lllp = new LinearLayout.LayoutParams(point.x,point.y);
			if ((point.x == 320) && (point.y == 50)) {
				// 320x50
				adSize = d0.j;
			} else if (point.x == 300 && point.y == 250) {
				adSize = d0.k;
			} else {
				adSize = d0.o;
			}
		}

		// The context is cast to Activity. A non-Activity context throws, and load() does not
		// catch it.
		adView = new AdLayout((Activity) getContext(), adSize);
		adView.setListener(new p() {
			@Override
			public void onAdLoaded(e_2 ad, w adProperties) {
				notifyLoaded();
			}

			@Override
			public void onAdFailedToLoad(e_2 ad, m error) {
				notifyFailed();
			}

			@Override
			public void onAdExpanded(e_2 ad) {

			}

			@Override
			public void onAdCollapsed(e_2 ad) {

			}

			@Override
			public void onAdDismissed(e_2 ad) {

			}
		});

		// Exceptions here are only printed, and the view is still laid out and added.
		try {
			x.d(appId);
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
		if(adView == null) {
			initView(adContext);
		}

		g0 adRequest = new g0();
		// The location permission check runs again on every load.
		adRequest.a(Utils.checkLocationPermission(getContext()));
		adView.K(adRequest);
		notifyRequest();
	}

	@Override
	public void onDestroy() {
		// Nulling the field makes the next load() rebuild the view.
		if(adView != null) {
			adView.p();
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
