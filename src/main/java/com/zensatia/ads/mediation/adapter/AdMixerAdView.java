/*
 * Wraps an AdMixer banner in this container and turns its callbacks into the base class's request,
 * loaded, failed and clicked notifications. onInit sets up the SDK with the app key and this
 * adapter's single unit id, and is expected to run before any load. load builds the AdView lazily
 * through initView, which attaches it and arms a main-thread timeout. A received ad cancels the
 * timeout. A failure or the timeout pauses, detaches and clears the view, so the next load
 * rebuilds it.
 */
package com.zensatia.ads.mediation.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.admixer.ads.AdInfo;
import com.admixer.ads.AdMixer;
import com.admixer.ads.AdView;
import com.admixer.ads.AdViewListener;
import com.admixer.common.Logger;
import com.zensatia.ads.mediation.AdContext;
import com.zensatia.ads.mediation.common.Utils;

import java.util.ArrayList;

public class AdMixerAdView extends BaseAdView {
	private static final String TAG = "AdMixerAdView";
	/**
	 * Delay in milliseconds before the posted fail runnable gives up on the ad, unless a receive
	 * or failure callback has removed it first.
	 */
	private static final long TIME_OUT = 3000;
	private AdView m_adView = null;
	/**
	 * Bound to the main looper so the timeout runnable runs on the UI thread, where it may detach
	 * views. removeCallbacksAndMessages(null) on it is the single way the timeout is cancelled.
	 */
	private Handler m_handler = new Handler(Looper.getMainLooper());

	public AdMixerAdView(@NonNull Context context) {
		super(context);
	}

	private void initView(AdContext adContext) {
		Context context = getContext();
		String unit_id = adContext.getExtraValue("id");
		
		AdInfo info = new AdInfo(unit_id);
		info.setMaxRetryCountInSlot(-1);
		m_adView = new AdView(context);
		// The context is cast to Activity, so a non-Activity context throws here and load() reports
		// a failure.
		m_adView.setAdInfo(info, (Activity) context);
		m_adView.setAlwaysShowAdView(false);
		m_adView.setAdViewListener(new AdViewListener() {
			@Override
			public void onClickedAd(String adapterName, AdView adView) {
				Log.d(TAG, "onClickedAd: " + adapterName);
				// Each callback compares against m_adView, so events from a view already discarded
				// by the timeout or a failure are ignored once the field is null or replaced.
				if (m_adView == adView) {
					notifyClicked();
				}
			}

			@Override
			public void onFailedToReceiveAd(int code, String message, AdView adView) {
				Log.d(TAG, "onFailedToReceiveAd: " + code + "," + message);
				if (m_adView == adView) {
					// Tearing down here leaves m_adView null, so the next load() rebuilds the
					// view. The timeout is removed so it cannot report a second failure.
					if(m_adView != null) { m_adView.onPause(); removeView(m_adView); m_adView = null; }
					m_handler.removeCallbacksAndMessages(null);
					notifyFailed();
				}
			}

			@Override
			public void onReceivedAd(String adapterName, AdView adView) {
				Log.d(TAG, "onReceivedAd: " + adapterName);
				if (m_adView == adView) {
					m_handler.removeCallbacksAndMessages(null);
					notifyLoaded();
				}
			}
		});
		LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		// The size extra is parsed in dip. When parseSize returns null, the view keeps full width
		// and wrap-content height.
		Point point = Utils.parseSize(getContext(), adContext.getExtraValue("size"), TypedValue.COMPLEX_UNIT_DIP);
		if (point != null) {
			lllp = new LinearLayout.LayoutParams(point.x,point.y);
		}
		this.addView(m_adView, lllp);

		// fail handler
		m_handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs TIME_OUT ms after initView if no callback cancelled it. It tears the view
				// down the same way a failure does, then reports with a reason string.
				if(m_adView != null) { m_adView.onPause(); removeView(m_adView); m_adView = null; }
				notifyFailed("custom time out!");
			}
		}, TIME_OUT);
	}

	/**
	 * Reads app.key and registers only the "id" unit. Boolean.valueOf accepts "true" in any case,
	 * so only that value enables verbose SDK logging; null or any other text silences it.
	 */
	public static void onInit(@NonNull Context context, @NonNull AdContext adContext) {
		String app_id = adContext.getExtraValue("app.key");
		ArrayList<String> idList = new ArrayList<>();
		idList.add(adContext.getExtraValue("id"));

		if (Boolean.valueOf(adContext.getExtraValue("app.test")) == true) {
			Logger.setLogLevel(Logger.LogLevel.Verbose);
		} else {
			Logger.setLogLevel(Logger.LogLevel.None);
		}
		
		AdMixer.init(context, app_id, idList);
		AdMixer.setTagForChildDirectedTreatment(1);
	}
	
	@Override
	public void load(@NonNull AdContext adContext) {
		// An existing view is kept as it is. In that case no new ad is asked of it here; only
		// notifyRequest fires again.
		if(m_adView == null) {
			try {
				initView(adContext);
			} catch (Exception ex) {
				Log.d(TAG, "load ex:" + ex.getMessage());
				// The field may already hold a view when the throw comes after its creation, as at
				// the Activity cast. Clearing it makes the check below report the failure and lets
				// the next load start over.
				m_adView = null;
			}
		}
		// Reported even when initView threw; the failure follows then.
		notifyRequest();
		if(m_adView == null) {
			notifyFailed("load ex");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels a pending timeout so it cannot call notifyFailed after destruction.
		m_handler.removeCallbacksAndMessages(null);
		this.removeAllViews();
		m_adView = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		if(m_adView != null) {
			m_adView.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(m_adView != null) {
			m_adView.onResume();
		}
	}
}
