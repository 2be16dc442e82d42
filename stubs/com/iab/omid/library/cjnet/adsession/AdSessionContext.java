// Stand-in for the IAB Open Measurement SDK (OMID, cjnet build): what a session measures.
package com.iab.omid.library.cjnet.adsession;

import android.webkit.WebView;

import java.util.List;

public final class AdSessionContext {
    public final Partner partner;
    public final String omidJsScript;
    public final List<VerificationScriptResource> resources;
    public final WebView webView;

    private AdSessionContext(Partner partner, String omidJsScript, List<VerificationScriptResource> resources, WebView webView) {
        this.partner = partner;
        this.omidJsScript = omidJsScript;
        this.resources = resources;
        this.webView = webView;
    }

    public static AdSessionContext createNativeAdSessionContext(Partner partner, String omidJsScript,
            List<VerificationScriptResource> resources, String contentUrl, String customReferenceData) {
        return new AdSessionContext(partner, omidJsScript, resources, null);
    }

    public static AdSessionContext createHtmlAdSessionContext(Partner partner, WebView webView,
            String contentUrl, String customReferenceData) {
        return new AdSessionContext(partner, null, null, webView);
    }
}
