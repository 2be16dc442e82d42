// Stand-in for Amazon Mobile Ads SDK: minified AdProperties, what was loaded.
package com.amazon.device.ads;

public class w {
    final String appKey;

    w(String appKey) {
        this.appKey = appKey;
    }
}
