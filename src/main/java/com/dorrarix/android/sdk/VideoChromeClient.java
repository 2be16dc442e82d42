/*
 * A chrome client for pages that play HTML5 video. On newer releases it supplies a full-display
 * black "Loading Video" placeholder while the video loads. It routes hiding of the custom video
 * view to the activity's fullscreen listener, or on older releases to a reflective
 * onCustomViewHidden call on the web view's stored custom view.
 */
package com.dorrarix.android.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

@SuppressWarnings("unused")
public class VideoChromeClient extends GeolocationChromeClient {
	
	@Override
	public View getVideoLoadingProgressView() {
		// Build.VERSION.SDK holds the API level as text; from API 12 (HONEYCOMB_MR1) up a
		// placeholder is built, and below it the method returns null.
		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			Display display = ((WindowManager) webView.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// The placeholder is sized to the whole default display in pixels, e.g. 1080x1920, so
			// it covers the screen.
			int w = display.getWidth();
			int h = display.getHeight();
			
			LinearLayout layout = new LinearLayout(webView.getContext());
			
			TextView view = new TextView(webView.getContext());
			view.setLayoutParams(new ViewGroup.LayoutParams(w, h));
			view.setGravity(Gravity.CENTER);
			view.setBackgroundColor(Color.BLACK);
			view.setTextColor(Color.WHITE);
			view.setText("Loading Video");
			
			layout.addView(view);
			
			return layout;
		}
		return null;
	}

	@Override
	public void onHideCustomView() {
		// From API 12 on, the activity's fullscreen listener handles hiding the custom view.
		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			// With a null listener nothing is hidden, and the method still returns.
			if (fullscreenListener != null) fullscreenListener.onHideCustomView();
			return;
		}
		
		// Older versions: notify the stored callback through reflection.
		try {
			// Reflection looks up a public no-argument onCustomViewHidden; if it is missing or
			// throws, the exception is dropped.
			webView.customView.getClass().getMethod("onCustomViewHidden").invoke(webView.customView);
		} catch (Exception e) {}
	}

	public VideoChromeClient(AdWebView webView, AdContainer adInfo) {
		super(webView, adInfo);
	}
}
