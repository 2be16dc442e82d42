/*
 * A chrome client that answers a page's geolocation request. When there is no web view, or it has
 * not been drawn yet, access is denied without asking; otherwise the user decides in a
 * non-cancelable Allow / Don't Allow dialog.
 */
package com.dorrarix.android.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

public class GeolocationChromeClient extends CustomChromeClient {

	// Asks the user before granting geolocation access to an origin; the decision is not retained.
	@Override
	public void onGeolocationPermissionsShowPrompt(final String origin,
			final GeolocationPermissions.Callback callback) {
		if (webView == null || !webView.drawn) {
			callback.invoke(origin, false, false);
			return;
		}
		try {
			AlertDialog.Builder geoPrompt = new AlertDialog.Builder(webView.getDisplayContext());
			// Not cancelable, so only one of the two buttons can answer the callback.
			geoPrompt.setMessage(origin + " wants to use your location.").setCancelable(false);
			geoPrompt.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					callback.invoke(origin, true, false);
				}
			});
			geoPrompt.setNegativeButton("Don't Allow", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					callback.invoke(origin, false, false);
				}
			});
			geoPrompt.create().show();
		} catch (Exception e) {
			// Any failure while building or showing the dialog denies access, so the callback is
			// still answered.
			callback.invoke(origin, false, false);
		}
	}

	protected GeolocationChromeClient() {
		// This constructor passes a null web view and container to the base class.
		super(null, null);
	}

	public GeolocationChromeClient(AdWebView webView, AdContainer adInfo) {
		super(webView, adInfo);
	}
}
