/*
 * Turns WebView chrome events for an AdWebView into UI: JS alert, confirm, prompt and beforeunload
 * become non-cancelable dialogs on the view's display context, page progress goes to the bridge
 * container, and custom views such as fullscreen video are routed either to the fullscreen
 * listener (API 12 and up) or to the AdWebView's own video or fullscreen handling. It reads and
 * writes the AdWebView's drawn, closed, customView and bridge fields directly, so their state
 * decides which branch runs.
 */
package com.dorrarix.android.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;

@SuppressWarnings("unused")
public class CustomChromeClient extends WebChromeClient {
	AdWebView webView;
	/**
	 * Null for views without an ad owner; onShowCustomView then takes the fullscreen path without
	 * counting a click.
	 */
	AdContainer adInfo;
	DorrarixBrowserActivity.FullscreenListener fullscreenListener = null;
	
	CustomChromeClient(AdWebView webView, AdContainer adInfo) {
		this.webView = webView;
		this.adInfo = adInfo;
	}
	
	void setFullscreenListener(DorrarixBrowserActivity.FullscreenListener listener) {
		fullscreenListener = listener;
	}
	
	@Override
	public void onHideCustomView() {
		// From API 12 hiding is left to the listener; earlier the stored callback is invoked by
		// reflection.
		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			if (fullscreenListener != null)
				fullscreenListener.onHideCustomView();
			return;
		}

		try {
			webView.customView.getClass().getMethod("onCustomViewHidden").invoke(webView.customView);
		} catch (Exception e) {}
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		// Before the first draw the dialog is cancelled; returning true stops the WebView from
		// showing its own.
		if (!webView.drawn) { result.cancel(); return true; }

		AlertDialog.Builder jsAlert = new AlertDialog.Builder(webView.getDisplayContext());
		// Not cancelable, so only the button resolves the result.
		jsAlert.setMessage(message).setCancelable(false);
		jsAlert.setPositiveButton(android.R.string.ok, new AdHelper.ResultCallback(result) {
			public void onClick(DialogInterface dialog, int which) {
				result.confirm();
			}
	    });
        jsAlert.create().show();
        return true;
	}

	@Override
	public boolean onJsBeforeUnload(WebView view, String url, String message, final JsResult result) {
		if (!webView.drawn) { result.cancel(); return true; }

		final AlertDialog.Builder jsUnload = new AlertDialog.Builder(webView.getDisplayContext());
		jsUnload.setMessage(message).setTitle("Confirm Navigation").setCancelable(false);
		
		// Leave confirms the unload and Stay cancels it.
		jsUnload.setPositiveButton("Leave this Page", new AdHelper.ResultCallback(result) {
			public void onClick(DialogInterface dialog, int which) {
				result.confirm();
			}
	    });
		
		jsUnload.setNegativeButton("Stay on this Page", new AdHelper.ResultCallback(result) {
			public void onClick(DialogInterface dialog, int which) {
				result.cancel();
			}
	    });
		
		jsUnload.create().show();
        return true;
	}

	@Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		if (!webView.drawn) { result.cancel(); return true; }

		AlertDialog.Builder jsConfirm = new AlertDialog.Builder(webView.getDisplayContext());
		jsConfirm.setMessage(message).setCancelable(false);
		
		jsConfirm.setPositiveButton(android.R.string.ok, new AdHelper.ResultCallback(result) {
			public void onClick(DialogInterface dialog, int which) {
				result.confirm();
			}
	    });
		
		jsConfirm.setNegativeButton(android.R.string.cancel, new AdHelper.ResultCallback(result) {
			public void onClick(DialogInterface dialog, int which) {
				result.cancel();
			}
	    });
		
		jsConfirm.create().show();
        return true;
    }

	@Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
		if (!webView.drawn) { result.cancel(); return true; }
		
		Context ctx = webView.getDisplayContext();
		AlertDialog.Builder jsPrompt = new AlertDialog.Builder(ctx);
		final EditText text = new EditText(ctx);
		// The field starts with the page's default value when one is given, and OK returns
		// whatever text it then holds.
		if (defaultValue != null) text.setText(defaultValue);
		jsPrompt.setMessage(message).setView(text).setCancelable(false)
			.setPositiveButton(android.R.string.ok, new AdHelper.ResultCallback(result, text) {
				public void onClick(DialogInterface dialog, int which) {
					String value = text.getText().toString();
					result.confirm(value);
				}
		    })
			.setNegativeButton(android.R.string.cancel, new AdHelper.ResultCallback(result) {
		    		public void onClick(DialogInterface dialog, int which) {
		            	result.cancel();
		            }
			});
        jsPrompt.create().show();
        return true;
    }
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (webView.getBridge().container != null) {
			// Any value below 100 reports a start, e.g. 10, 40 and 80 each call onProgressStart,
			// and 100 calls onProgressEnd.
			if (newProgress != 100) webView.getBridge().container.onProgressStart();
			else webView.getBridge().container.onProgressEnd();
		}
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		// The two-argument form forwards with an unspecified orientation.
		onShowCustomView(view, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, callback);
	}
	
	@Override
	public void onShowCustomView(View view, int orientation, CustomViewCallback callback) {
		try {
			// From API 12 only the listener is told and no callback is stored.
			if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB_MR1) {
				if (fullscreenListener != null) fullscreenListener.onShowCustomView(view, orientation, callback);
				return;
			}

			webView.customView = callback;
			// Before the first draw a FrameLayout goes to the hidden video path instead.
			if (!webView.drawn) {
				if (view instanceof FrameLayout) {
					webView.showVideoView(view, callback);
				}
				return;
			}
			
			// The bridge gets an error event before the view is shown.
			webView.bridge.sendEvent("null", "error");

			if (adInfo == null) {
				if (view instanceof FrameLayout) {
					webView.showFullscreenView(view, callback);
				}
				return;
			}

			// An open ad that may not show takes the hidden video path; otherwise it counts as a
			// click with its show time recorded, and a closed ad goes straight to fullscreen.
			if (!webView.closed && adInfo != null) {
				if (!adInfo.adView.isAdEnabled() || !AdHelper.getInstance().shouldShowAd(adInfo.adView.getSize())) {
					if (view instanceof FrameLayout) {
						webView.showVideoView(view, callback);
					}
					return;
				}
				
				adInfo.clicked = true;
				AdRegistry.lastShownTimes.put(adInfo.adView.getSize(), System.currentTimeMillis());
			}
			
			if (view instanceof FrameLayout) {
				webView.showFullscreenView(view, callback);
			}
		} catch (Exception e) {}
	}
}
