// Stand-in for Amazon Mobile Ads SDK: AdTargetingOptions.
package com.amazon.device.ads;

public class AdTargetingOptions {
    boolean geoLocation;

    public AdTargetingOptions enableGeoLocation(boolean enableGeoLocation) {
        geoLocation = enableGeoLocation;
        return this;
    }
}
