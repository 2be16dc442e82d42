package com.dorrarix.android.sdk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLDecoder;

/**
 * WebViewClient for the ad web view: reports finished page loads, registers clicks and
 * routes tel, mailto, sms, market and gateway urls. Extended by {@link MraidWebViewClient}.
 */
public class AdWebViewClient extends WebViewClient{
	protected AdWebView adView;
	
	/**
	 * Constructor method
	 * @param adView the webview to create this client for
	 */
	AdWebViewClient(AdWebView adView) {
		this.adView = adView;
	}
	
	@Override
	public void onLoadResource(WebView view, String url) {
	}
	
	/**
	 * Called when the webview is about to navigate to a url. Registers a click on the ad,
	 * hands tel, mailto, sms and market urls to other apps, and sends mobclix gateway urls
	 * to the gateway and the banner's listeners.
	 * @param view The webview
	 * @param url The url we're trying to load
	 * @return true if the url was handled here, false to let the webview load it
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// about:blank is handed back to the WebView to load, and it never counts as a click.
		if (url.equals("about:blank")) return false;
         try {
			Uri uri = Uri.parse(url);
			if (!uri.getScheme().equals("jsdebug")) {
				//check for click
				if (this.adView.pageLoaded) {
					// Until the ad has been drawn, any navigation is swallowed: nothing loads and
					// no click is recorded.
					if (!this.adView.drawn) {
						return true;
					}
					if (!this.adView.closed && this.adView.ad != null) {
						if (this.adView.ad.adView.isClickable()) {
							if (AdHelper.getInstance().isClickAllowed(this.adView.ad.adView.getSize())) {
								this.adView.ad.clicked = true;
								this.adView.onClick(this.adView);
								AdRegistry.lastClickTimes.put(this.adView.ad.adView.getSize(), System.currentTimeMillis());
							} else {
								return true;
							}
						} else {
							return true;
						}
					}
				}
				// pieces[1] is the text after the first gateway marker, plain or percent-encoded.
				// For example, "...?u=mobclix%3A%2F%2Fabc" gives "abc". A marker at the very end
				// yields one piece and counts as no marker.
				String[] pieces = url.split("mobclix://");
				if (pieces.length <= 1) {
					pieces = url.split("mobclix%3A%2F%2F");
					if (pieces.length <= 1) {
						if (uri.getScheme().equals("tel") || uri.getScheme().equals("mailto")) {
							if (this.adView.ad != null) {
								this.adView.ad.clickInfo.url = "null";
							}
							if (this.adView.getBridge().controller != null) {
								this.adView.getBridge().controller.openedExternally = true;
							}
							
							Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
							this.adView.getContext().startActivity(myIntent);
							return true;
						} else if (uri.getScheme().equals("sms")) {
							if (this.adView.ad != null) {
								this.adView.ad.clickInfo.url = "null";
							}
							if (this.adView.getBridge().controller != null) {
								this.adView.getBridge().controller.openedExternally = true;
							}
							// rebuild the url as scheme:// so the body query parameter can be read
							String[] smsarray = url.split("\\:");
							String smsurl = smsarray[0] + "://";
							for (int i = 1; i < smsarray.length; i++) {
								smsurl += smsarray[i];
							}
							Uri smsuri = Uri.parse(smsurl);
							String message = smsuri.getQueryParameter("body");
							// The intent uri drops the query, so the body travels only in the
							// sms_body extra.
							uri = Uri.parse(url.split("\\?")[0]);
							Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
				        	myIntent.putExtra("sms_body", message);
							this.adView.getContext().startActivity(myIntent);
							return true;
						} else {
							// Opaque uris have no host, and the exception from getHost falls
							// through to the new-window handling below.
							try {
								if (uri.getHost().equals("market.android.com") || uri.getScheme().equals("market")) {
									if (this.adView.getBridge().controller != null) {
										this.adView.getBridge().controller.openedExternally = true;
									}
									Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
									this.adView.getContext().startActivity(myIntent);
									if (this.adView.ad != null) {
										this.adView.ad.clickInfo.url = "null";
									}
									return true;
								}
							} catch (Exception e) {}
							
						}
						// "yes" always opens externally and "no" always stays in the view. When
						// the parameter is absent, the url opens externally only if there is no
						// controller.
						String openInNewWindow = uri.getQueryParameter("shouldOpenInNewWindow");
						if (openInNewWindow == null) {
							openInNewWindow = "";
						}
						openInNewWindow = openInNewWindow.toLowerCase();
						if ((this.adView.getBridge().controller == null && !openInNewWindow.equals("no")) || openInNewWindow.equals("yes")) {
							if (this.adView.getBridge().controller != null) {
								this.adView.getBridge().controller.openedExternally = true;
							}
							Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
							this.adView.getContext().startActivity(myIntent);
							if (this.adView.ad != null) {
								this.adView.ad.clickInfo.url = "null";
							}
						} else {
							this.adView.loadUrl(url);
						}
					
						// The url counts as handled even when it was loaded into the ad view
						// itself.
						return true;
					}
				}
				String urlKey = pieces[1];
				AdHelper.OAuthGatewayThread gatewayThread = new AdHelper.OAuthGatewayThread( url, new AdHelper.ResponseHandler());
				new Thread(gatewayThread).start();
				
				// Only a banner has listeners to tell.
				if (this.adView.ad != null)
				for (BannerListener listener : this.adView.ad.adView.bannerListeners) {
					if (listener != null) {
						listener.onRedirect(this.adView.ad.adView, URLDecoder.decode(urlKey));
					}
				}
				return true;
				
			} else {
				// jsdebug urls are always consumed and never loaded.
				String error;
				try {
					error = url.split("jsdebug://")[1];
				} catch (Exception e) {
					
				}
				return true;
			}	
		} catch (Exception e) {
			// Any exception, such as a url without a scheme, lets the WebView load the url itself.
			return false;
		}
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
		
	@Override
	public void onPageFinished(WebView view, String url) {
		if (url.equals("about:blank")) return;
		
		CookieSyncManager.getInstance().sync();
		
		// This runs once per view. The flag is set only after the ready callbacks and the host's
		// onPageLoaded.
		if (!this.adView.pageLoaded) {
			if (this.adView.ad != null) {
				this.adView.ad.handler.sendEmptyMessage(0);
			}
			if (this.adView.interstitial != null) {
				this.adView.interstitial.onAdReady(this.adView);
			}
			if (this.adView.activityHost != null) {
				// The meta-reading helper is defined before the host is told the page loaded, so
				// the host can call it.
				this.adView.loadUrl("javascript:function mAdViewObjectGetMetaContents(name) {name = name.toLowerCase();var m = document.getElementsByTagName('meta');for (var i in m) {if (m[i].name != null && m[i].name.toLowerCase() == name) {return m[i].content;}}return null;}");
				this.adView.activityHost.onPageLoaded();
			}
			this.adView.pageLoaded = true;
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (url.contains("javascript:")) return;
		// before API 11 the mraid script cannot be intercepted, so it is injected here
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB) {
			if (this.adView.drawn) {
				this.adView.loadUrl( "javascript:" + this.adView.buildMraidScript());
			}
		}
	}
}
