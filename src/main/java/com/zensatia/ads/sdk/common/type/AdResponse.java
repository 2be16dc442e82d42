/*
 * Public-field holder that NativeAd.parse fills from the server's JSON.
 */
package com.zensatia.ads.sdk.common.type;

import java.util.List;

public class AdResponse {
    public AdResponseNativeAd nativeAd;
    public List<String> ctrackers;
    public List<String> itrackers;
}
