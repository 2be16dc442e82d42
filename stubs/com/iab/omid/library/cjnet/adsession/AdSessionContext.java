// Stand-in for the IAB Open Measurement SDK (OMID, cjnet build): what a session measures.
package com.iab.omid.library.cjnet.adsession;

import android.webkit.WebView;

import java.util.List;

/**
 * Keeps only the partner and resources; the script, content URL, reference data and WebView go
 * unused.
 */
public final class AdSessionContext {
    public final Partner partner;
    public final List<VerificationScriptResource> resources;

    private AdSessionContext(Partner partner, List<VerificationScriptResource> resources) {
        this.partner = partner;
        this.resources = resources;
    }

    public static AdSessionContext createNativeAdSessionContext(Partner partner, String omidJsScript,
            List<VerificationScriptResource> resources, String contentUrl, String customReferenceData) {
        return new AdSessionContext(partner, resources);
    }

    public static AdSessionContext createHtmlAdSessionContext(Partner partner, WebView webView,
            String contentUrl, String customReferenceData) {
        return new AdSessionContext(partner, null);
    }
}
