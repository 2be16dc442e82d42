// Stand-in for Amazon Mobile Ads SDK: AdProperties, what was loaded.
package com.amazon.device.ads;

public class AdProperties {
    final String appKey;

    AdProperties(String appKey) {
        this.appKey = appKey;
    }
}
