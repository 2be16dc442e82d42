// Stand-in for Amazon Mobile Ads SDK: minified AdTargetingOptions.
package com.amazon.device.ads;

public class g0 {
    boolean geoLocation;

    public g0 a(boolean enableGeoLocation) {
        geoLocation = enableGeoLocation;
        return this;
    }
}
