/*
 * Shows an Ad Manager PublisherAdView banner inside this container and maps its listener onto the
 * base notifications. initView picks the ad size from the "type" extra, applies the "size" extra
 * only for fixed sizes, and attaches the view centered. load builds the view lazily, then sends a
 * request carrying the location from Utils.getLocation. onDestroy destroys and detaches the view,
 * so a later load would build a new one; onPause and onResume forward to it.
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
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.zensatia.ads.mediation.AdContext;
import com.zensatia.ads.mediation.common.Utils;

public class AdTrueAdView extends BaseAdView {
	private PublisherAdView adView;
	/**
	 * Created once in the constructor and reused for every load. setLocation overwrites its
	 * location before each build.
	 */
	private PublisherAdRequest.Builder request;

	public AdTrueAdView(@NonNull Context context) {
		super(context);
		request = new PublisherAdRequest.Builder();
	}

	public void initView(AdContext adContext) {
		String unitId = adContext.getExtraValue("id");
		String type = adContext.getExtraValue("type");
		adView = new PublisherAdView(getContext());
		// Starts true and is cleared by every fixed-size branch, so it stays true only for
		// "ADAPTIVE_BANNER". A null, empty or unknown type falls back to BANNER.
		boolean bAdaptiveSize = true;
		if(TextUtils.isEmpty(type) == false) {
			if("LARGE_BANNER".equals(type)) {
				adView.setAdSizes(AdSize.LARGE_BANNER);
				bAdaptiveSize = false;
			} else if("FULL_BANNER".equals(type)) {
				adView.setAdSizes(AdSize.FULL_BANNER);
				bAdaptiveSize = false;
			} else if("SMART_BANNER".equals(type)) {
				adView.setAdSizes(AdSize.SMART_BANNER);
				bAdaptiveSize = false;
			} else if("MEDIUM_RECTANGLE".equals(type)) {
				adView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
				bAdaptiveSize = false;
			} else if("ADAPTIVE_BANNER".equals(type)) {
				AdSize adaptiveSize = null;
				{
					Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
					DisplayMetrics outMetrics = new DisplayMetrics();
					display.getMetrics(outMetrics);
					float widthPx = outMetrics.widthPixels;
					float density = outMetrics.density;
					// Width in dp is the pixel width divided by density: 1080 px at density 3.0
					// gives 360 dp. The SDK then picks an anchored banner height for the current
					// orientation.
					int adWidth = (int)(widthPx / density);
					adaptiveSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);
				}
				adView.setAdSizes(adaptiveSize);
			} else {
				adView.setAdSizes(AdSize.BANNER);
				bAdaptiveSize = false;
			}
		} else {
			adView.setAdSizes(AdSize.BANNER);
			bAdaptiveSize = false;
		}

		adView.setAdUnitId(unitId);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				notifyFailed();
			}

			@Override
			public void onAdLoaded() {
				notifyLoaded();
			}

			@Override
			public void onAdLeftApplication() {

			}

			@Override
			public void onAdOpened() {
				// An opened ad is what gets reported as a click; leaving the application reports
				// nothing.
				notifyClicked();
			}
		});

		LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// For adaptive banners the size extra is ignored. The view keeps match_parent width and
		// wrap_content height so the SDK-chosen height fits.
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
		if(adView == null) {
			// Runs only on the first load after construction or destroy. Later loads reuse the
			// same view and listener and just send a new request.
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
