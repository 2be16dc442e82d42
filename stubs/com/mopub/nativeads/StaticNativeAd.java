// Stand-in for MoPub: a static native ad whose assets are built from the ad unit id.
package com.mopub.nativeads;

public class StaticNativeAd extends BaseNativeAd {
    private final String unitId;

    StaticNativeAd(String unitId) {
        this.unitId = unitId;
    }

    private String url(String name) {
        return "standin://mopub/" + unitId + "/" + name;
    }

    public String getTitle() { return "MoPub ad " + unitId; }
    public String getText() { return "Native ad for " + unitId; }
    public String getMainImageUrl() { return url("main"); }
    public String getIconImageUrl() { return url("icon"); }
    public String getCallToAction() { return "Open"; }
    /** None is sent, so the caller uses the bundled privacy icon. */
    public String getPrivacyInformationIconImageUrl() { return null; }
    public String getPrivacyInformationIconClickThroughUrl() { return url("privacy"); }
}
