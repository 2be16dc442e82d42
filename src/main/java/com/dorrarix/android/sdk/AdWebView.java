/*
 * Runs web content for one of three owners (an AdContainer, a FullScreenAdManager or an activity
 * host), chosen by the constructor, with getActivity and close acting on whichever is set. init
 * configures the view, using reflection for settings that older API levels lack, installs the web
 * client, download and touch handling, and points the view's context at the activity. HTML from
 * setContentHtml is written to a cache file and loaded by loadAdContent unless an override URL or
 * placement is set; below Honeycomb, loadUrl follows each page load with an inline window.mraid
 * stub once the view has drawn. The flags drawn, needsReload and closed are read by the chrome
 * client and cleared by reset().
 */
package com.dorrarix.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Wraps an Android WebView for loading ads
 * 
 */
@SuppressWarnings({ "unused" })
class AdWebView extends WebView implements View.OnClickListener, View.OnTouchListener {

	// One owner field is set per constructor and attach() switches to ad; getActivity checks them
	// in the order ad, interstitial, activityHost.
	AdContainer ad = null;
	FullScreenAdManager interstitial = null;
	DorrarixBrowserActivity.ActivityHost activityHost = null;
	String adUnitType = "";
	boolean pageLoaded = false;
	// Set by the first onDraw; until then downloads are ignored and the chrome client cancels JS
	// dialogs and hides custom views.
	boolean drawn = false;
	// Becomes true together with drawn, and only then does the pre-Honeycomb loadUrl inject the
	// MRAID stub after a load.
	boolean needsReload = false;
	// Stops close() from notifying the owner again; only reset() clears it.
	boolean closed = false;
	
	// The JavaScript interface object, exposed to pages as MOBCLIX from API 17
	JsBridge bridge = null;
	
	CustomChromeClient chromeClient = null;
	private File tempFile = null;
	
	// Holds a custom-view callback as a plain Object; its onCustomViewHidden method is called by
	// reflection.
	Object customView = null;
	FrameLayout customViewContainer = null;
	VideoView videoView = null;
	boolean videoPlaying = false;
	
	// 20 density-independent pixels in pixels, e.g. 40 at density 2.0; movement beyond this on
	// either axis means the touch is not a tap.
	private final float touchSlop = getResources().getDisplayMetrics().density * 20;
	private boolean moved = false;
	private float downX = 0;
	private float downY = 0;
	
	
	public AdWebView(AdContainer ad) {
		// super gets the application context; init later writes the activity into the view's
		// context field by reflection.
		super(ad.adView.getContext().getApplicationContext());
		
		this.ad = ad;
		this.bridge = new JsBridge(this, false);
		this.adUnitType = ad.adView.getSize();
		this.init();
		
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
	}

	public AdWebView(FullScreenAdManager fs) {
		super(fs.getActivity().getApplicationContext());
		
		this.interstitial = fs;
		this.bridge = new JsBridge(this, true);
		this.adUnitType = "fullscreen";
		this.init();
	}
	
	// Adds zoom support and attaches the chrome client at once, while the other constructors
	// attach it in init only below API 12.
	public AdWebView(DorrarixBrowserActivity.ActivityHost parent, String adUnitType) {
		super(parent.getContext().getApplicationContext());
		
		activityHost = parent;
		bridge = new JsBridge(this, true);
		bridge.container = parent;
		this.adUnitType = adUnitType;
		this.init();
		
		WebSettings webSettings = getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		
		attachChromeClient();
	}
	
	@SuppressWarnings("rawtypes")
	void init() {
		// Build.VERSION.SDK is the API level as a string, hence the parse.
		int sdkVersion = Integer.parseInt(Build.VERSION.SDK);

		if (sdkVersion < Build.VERSION_CODES.HONEYCOMB_MR1) {
			attachChromeClient();
		}
		
		setOnClickListener(this);
		setOnTouchListener(this);

		setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		// Before API 17 page script reaches every public method of the bridge, getClass() included
		if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) addJavascriptInterface(bridge, "MOBCLIX");
		
		WebSettings webSettings = getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		// Nested classes are searched by name for PluginState, so the code does not refer to that
		// enum type directly.
		Class[] webSettingsClasses = WebSettings.class.getClasses();
		try {
			// DOM storage and geolocation are switched on by reflection; if the method is missing
			// the exception is swallowed and the setting stays as it was.
			Method settingMethod = WebSettings.class.getMethod("setDomStorageEnabled", new Class[] {boolean.class});
			settingMethod.invoke(webSettings,  true);
		} catch (Exception e) {}
		
		try {
			Method settingMethod = WebSettings.class.getMethod("setGeolocationEnabled", new Class[] {boolean.class});
			settingMethod.invoke(webSettings,  true);
		} catch (Exception e) {}
		
		if (webSettingsClasses != null) {
			Class pluginState = null;
			for (int i=0; i<webSettingsClasses.length; i++) if (webSettingsClasses[i].getName().equals("android.webkit.WebSettings$PluginState")) pluginState = webSettingsClasses[i];
			if (pluginState != null) {
				try {
					
					Object plugin = pluginState.getField("OFF").get(null);
					Method settingMethod = WebSettings.class.getMethod("setPluginState", new Class[] {pluginState});
					settingMethod.invoke(webSettings, plugin);
					
				} catch (Exception e) {
				}
			}
		}
		
		setFocusable(true);
		// Asks parent views not to intercept touches, so drags reach the WebView instead of a
		// scrolling container.
		requestDisallowInterceptTouchEvent(true);
		
		// From Honeycomb on the client class is loaded by name; if that fails no WebViewClient is
		// set at all.
		if (sdkVersion < Build.VERSION_CODES.HONEYCOMB) {
			setWebViewClient(new AdWebViewClient(this));
		} else {
			try {
				setWebViewClient(Class.forName("com.dorrarix.android.sdk.MraidWebViewClient").asSubclass(WebViewClient.class).getConstructor(AdWebView.class).newInstance(this));
			} catch (Exception e) {}
		}
		
		setDownloadListener(new DownloadListener() {
			public void onDownloadStart(String url, String userAgent, String contentDisposition,	String mimetype, long contentLength) {
				try {
					// Downloads before the first draw are ignored entirely.
					if (!drawn) return;
					
					// For an open ad that may be shown, a download counts as a click, closes the
					// ad through onClick and records the time against the ad size.
					if (!closed && ad != null) {
						if (!ad.adView.isAdEnabled() || !AdHelper.getInstance().shouldShowAd(ad.adView.getSize())) {
							return;
						}
						
						ad.clicked = true;
						AdWebView.this.onClick(AdWebView.this);
						AdRegistry.lastShownTimes.put(ad.adView.getSize(), System.currentTimeMillis());
					}

					if (mimetype.equals("video/mp4") || mimetype.equals("video/3gp") || mimetype.equals("video/m4v") || mimetype.equals("video/quicktime")) {
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setDataAndType(Uri.parse(url), "video/*");
						getActivity().startActivity(i);
					}
				} catch (Exception e) {}
			}
		});
		
		try {
			// Replaces View.mContext with the activity, so code reading the view's context sees
			// the activity rather than the application context; ignored where the field is absent.
			Field contextField = View.class.getDeclaredField("mContext");
			contextField.setAccessible(true);
			contextField.set(this,  getActivity());
		} catch (Exception e) {}

		try {
			// Does the same for the provider object; works only where WebViewClassic exists.
			Field providerf = WebView.class.getDeclaredField("mProvider");
			providerf.setAccessible(true);
			Object provider = providerf.get(this);
			
			Field contextf = Class.forName("android.webkit.WebViewClassic").getDeclaredField("mContext");
			contextf.setAccessible(true);
			contextf.set(provider,  getActivity());
		} catch (Exception e) {}
	}
	
	public Context getDisplayContext() {
		Context ctx = getActivity();
		// A bridge container's context wins over the activity.
		if (bridge != null && bridge.container != null) {
			ctx = bridge.container.getContext();
		}
		return ctx;
	}

	public Activity getActivity() {
		// The chosen owner's context is cast to Activity, so it must be one.
		return (ad != null) ? (Activity) ad.adView.getContext() : (interstitial != null) ? interstitial.getActivity() : (Activity) activityHost.getContext();
	}
	
	void showVideoView(View view, Object callback) {
		customViewContainer = (FrameLayout) view;
		// Expects the focused child of the container to be the VideoView.
		videoView = (VideoView) customViewContainer.getFocusedChild();
		
		// Below API 9 playback stops and the custom view is hidden at once.
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.GINGERBREAD) {
			videoView.stopPlayback();
			try  {
				customView.getClass().getMethod("onCustomViewHidden").invoke(customView);
				customView = null;
			} catch (Exception e) {}
			return;
		}
		
		// The error listener undoes the setup below: stops playback, hides the custom view and
		// removes the container from the window.
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				try {
					videoView.stopPlayback();
				} catch (Exception e) {}
				
				try  {
					customView.getClass().getMethod("onCustomViewHidden").invoke(customView);
					customView = null;
				} catch (Exception e) {e.toString();}
				
				try {
					((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).removeView(customViewContainer);
					videoView = null;
					customViewContainer = null;
				} catch (Exception e) {}
				
				return true;
			}
		});
		
		videoView.setVideoURI(Uri.parse("http://a.adserver.example/fail"));
		// The container is added to the window at 1x1 pixels, with no media controller.
		customViewContainer.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
		((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).addView(customViewContainer, new WindowManager.LayoutParams(1, 1));
		videoView.setMediaController(null);
		videoPlaying = true;
	}
	
	void showFullscreenView(View view, Object callback) {
		// Below API 12 the view and WebView are parked as soft references in AdHelper and
		// DorrarixBrowserActivity is started with the type extra "html5Video"; from API 12 the
		// callback is told at once that the view is hidden.
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB_MR1) {
			AdHelper.getInstance().pendingWebView = new SoftReference<AdWebView>(this);
			AdHelper.getInstance().pendingVideoView = new SoftReference<View>(view);
			
			String packageName = getContext().getPackageName();
			Intent startActivity = new Intent().setClassName(packageName, DorrarixBrowserActivity.class.getName()).putExtra(packageName+".type", "html5Video");
			getContext().startActivity(startActivity);
		} else {
			try {
				callback.getClass().getMethod("onCustomViewHidden").invoke(callback);
			} catch (Exception e) {}
		}
		
		customView = callback;
	}

	public void loadAdContent() {
		try {
			// Order is override URL, then placement, then the temp file; with none of them a null
			// tempFile throws and nothing loads.
			if (ad != null && ad.adView.getOverrideAdUrlForAdView() != null) {
				loadUrl(ad.adView.getOverrideAdUrlForAdView());
			} else if (interstitial != null && interstitial.getPlacement() != null) {
				loadUrl(interstitial.getPlacement());
			} else {
				loadUrl("file://" + tempFile.getAbsolutePath());
			}
		} catch (Exception e) {}
	}
	
	void pauseVideo() {
		pauseHtml5Video();
	}

	void pauseHtml5Video() {
		// Pauses HTML5 video through a hidden proxy field; a no-op where the field or class is
		// absent.
		try {
			Field providerf = WebView.class.getDeclaredField("mHTML5VideoViewProxy");
			providerf.setAccessible(true);
			Object proxy = providerf.get(this);
			
			Method pause = Class.forName("android.webkit.HTML5VideoViewProxy").getDeclaredMethod("pause");
			pause.setAccessible(true);
			pause.invoke(proxy);
		} catch (Exception e) {}
	}
	
	@Override
	public void loadUrl(String url) {
		try {
			if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB) {

				String mraidScriptUrl = null;
				// javascript: URLs get no stub, so the recursive call below does not inject again.
				if (!url.contains("javascript:")) mraidScriptUrl = "javascript:" + buildMraidScript();
				super.loadUrl(url);
				
				// needsReload is false until the first draw, so the first load and the about:blank
				// load in reset() get no stub.
				if (mraidScriptUrl != null && needsReload) {
					loadUrl(mraidScriptUrl);
				} 
			} else {
				super.loadUrl(url);
			}
		} catch (Exception e) {}
	}
	
	public void clearChromeClient() {
		this.setWebChromeClient(null);
		this.chromeClient = null;
	}

	// Returns the view to a reusable state: scroll, history and cache cleared, flags cleared,
	// blank page loaded and the temp file deleted.
	void reset() {
		scrollTo(0, 0);
		clearHistory();
		clearCache(false);
		
		try {
			Method freeMemory = WebView.class.getMethod("freeMemory");
			freeMemory.invoke(this);
		} catch (Exception e) {}
		
		// Below API 12 the chrome client is kept, since init attaches it only once there.
		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB_MR1) clearChromeClient();
		bridge.resetState();
		pageLoaded = false;
		drawn = false;
		needsReload = false;
		closed = false;
		
		loadUrl("about:blank");
		if (tempFile != null && tempFile.exists()) tempFile.delete();
	}
	
	public void setContentHtml(String html) {
		// The millisecond timestamp gives each call a new file name under the cache directory.
		tempFile = writeTempFile("dorrarix_temp_" + (System.currentTimeMillis()) + ".html", html);
	}

	@Override
	public void onClick(View view) {
		close();
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Runs once per reset: interstitials get their chrome client here, since by the first draw
		// the view has the parent that the fullscreen-listener lookup reads.
		if (!drawn) {
			drawn = true;
			needsReload = true;
			

			try {
				if (interstitial != null) {
					attachChromeClient();
				}
			} catch (Exception e) {}
			
			if (bridge != null) bridge.onPageDrawn();
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// DOWN records the start point, MOVE past touchSlop marks it moved, and UP without
		// movement closes the ad through onClick.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			moved = false;
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			if (!moved) onClick(this);
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getX()-downX) > touchSlop || Math.abs(event.getY()-downY) > touchSlop) {
				moved = true;
			}			
			break;
		}

		// Returning false lets the WebView still handle every touch.
		return false;
	}

	public void attachChromeClient() {
		if (chromeClient == null) {
			int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
			
			
			// Below API 5 the base class is used, below API 7 GeolocationChromeClient, otherwise
			// VideoChromeClient; both are loaded by name and on failure chromeClient stays null.
			if (sdkVersion < Build.VERSION_CODES.ECLAIR) {
				chromeClient = new CustomChromeClient(this, ad);
			} else {
				try {
					if (sdkVersion < Build.VERSION_CODES.ECLAIR_MR1) chromeClient = Class.forName("com.dorrarix.android.sdk.GeolocationChromeClient").asSubclass(CustomChromeClient.class).getConstructor(AdWebView.class, AdContainer.class).newInstance(this, ad);
					else chromeClient = Class.forName("com.dorrarix.android.sdk.VideoChromeClient").asSubclass(CustomChromeClient.class).getConstructor(AdWebView.class, AdContainer.class).newInstance(this, ad);
				} catch (Exception e) {}
			}
			
			try {
				// Both branches read the listener from the parent's context as a
				// DorrarixBrowserActivity; for an ad owner none is set.
				if (interstitial != null) chromeClient.setFullscreenListener(((DorrarixBrowserActivity) ((RelativeLayout) getParent()).getContext()).getFullscreenListener()); 
				else if (activityHost != null) chromeClient.setFullscreenListener(((DorrarixBrowserActivity) ((RelativeLayout) getParent()).getContext()).getFullscreenListener()); 
			} catch (Exception e) {
				
			}
		}
		// Runs on every call, so after clearChromeClient the next call builds and sets a fresh
		// client.
		setWebChromeClient(chromeClient);
	}
	
	public void attach(AdContainer ad) {
		this.ad = ad;
		this.interstitial = null;
		this.activityHost = null;
	}

	public synchronized String buildMraidScript() {
		StringBuffer script = new StringBuffer();
		// _mcIsExpanded is false only for an ad owner whose bridge is not expanded; the loader and
		// listener queue let page script call the stub before the full script arrives.
		script.append("window.mraid={");												// Always include an object with 
		script.append("jsLoading:false");												// jsLoading property set to false
		script.append(",tmpListeners:{}");													// a tmpListeners map
		script.append(",_mcIsExpanded:");
		if (this.interstitial == null && this.activityHost == null && !this.bridge.expanded) script.append("false");	// If the webview is an interstitial, belongs to an activity host or is expanded, mcIsExpanded is true. otherwise, false.
		else script.append("true");
		script.append(",mcAdUnitType:'");
		script.append(this.adUnitType);															// The mcAdUnitType member, set to the AdUnitType of the ad.
		script.append("'");
		script.append(",getState:function(){this.loadjs();return \"loading\";}");		// Override as a function that loads the JavaScript and return "loading".
		script.append(",loadjs:function(){if (!this.jsLoading){this.jsLoading = true;");	// override another function that loads the JavaScript if it wasn't loaded already.
        script.append("var objJS = document.createElement('script'); ");						// This is done beneath an if check, to ensure that the JavaScript file is only ever loaded once.
        script.append("objJS.setAttribute('type', 'text/javascript');");						// First, create a new script element
        script.append("objJS.setAttribute('src', '");
        script.append(AdHelper.getInstance().getMraidUrl());									// Add the source attribute, pointing to the MRAID javascript file
        script.append("');");
        script.append("document.getElementsByTagName('head')[0].appendChild(objJS);}}");   	// Then, grab the head element and append the JavaScript element with the source file
        script.append(",addEventListener:function(event, func){if (event && func){if (!this.tmpListeners[event]) this.tmpListeners[event] = new Array();this.tmpListeners[event].push(func);}this.loadjs();}");
        script.append("};window.isMobclix=true;");
        
		// Each build also overwrites mraid.js in the cache directory with the same script.
		writeTempFile("mraid.js", script.toString());
		return script.toString();
	}

	public File writeTempFile(String filename, String content) {
		File tempFile = null;
		try {
	    	File cacheDir = new File(getContext().getCacheDir(), "dorrarix");
	    	if (!cacheDir.exists()) cacheDir.mkdir();
	
			tempFile = new File(cacheDir, filename);
	    	FileOutputStream fout = new FileOutputStream(tempFile);
	    	// getBytes uses the platform default charset; on an IOException the File is still
	    	// returned even if nothing was written.
	    	fout.write(content.getBytes());
	    	fout.close();
		} catch (IOException e) {}
		return tempFile;
	}
	
	public void close() {
		try {
			// An interstitial loads its fallbacks; an ad is released, gets its chrome client back
			// and its listener is told it closed.
			if (!closed) {
				if (interstitial != null) {
					interstitial.loadFallbacks();
				} else if (ad != null) {
					ad.release();
					attachChromeClient();
					ad.listener.onClosed();
				}
			}
		} catch (Exception e) {}
		// Set even when a step above throws, so a failed close is not retried.
		closed = true;
	}

	String getAdUnitType() { return adUnitType; }
	public JsBridge getBridge() { return bridge; }
}
