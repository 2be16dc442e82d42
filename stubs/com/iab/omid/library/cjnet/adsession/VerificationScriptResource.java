// Stand-in for the IAB Open Measurement SDK (OMID, cjnet build): a vendor's verification script.
package com.iab.omid.library.cjnet.adsession;

import java.net.URL;

public final class VerificationScriptResource {
    public final String vendorKey;

    private VerificationScriptResource(String vendorKey) {
        this.vendorKey = vendorKey;
    }

    public static VerificationScriptResource createVerificationScriptResourceWithParameters(String vendorKey, URL url, String parameters) {
        return new VerificationScriptResource(vendorKey);
    }
}
