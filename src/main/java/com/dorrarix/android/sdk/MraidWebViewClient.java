/*
 * Serves the ad view's freshly built mraid script whenever a request ends in /mraid.js and leaves
 * every other request to the web view, while click, redirect and page-load handling is inherited
 * unchanged from AdWebViewClient.
 */
package com.dorrarix.android.sdk;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;

public class MraidWebViewClient extends AdWebViewClient {

	// serves the generated mraid script for requests to mraid.js
	@Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (url.endsWith("/mraid.js")) {
        	String script = this.adView.buildMraidScript();
            return new WebResourceResponse("text/javascript", "utf-8",
                    new ByteArrayInputStream(script.getBytes(Charset.forName("UTF-8"))));
        }
        // Returning null lets the web view fetch the resource over the network as usual.
        return null;
    }
	
	protected MraidWebViewClient() {
		super(null);
	}

	public MraidWebViewClient(AdWebView adView) {
		super(adView);
	}
}
