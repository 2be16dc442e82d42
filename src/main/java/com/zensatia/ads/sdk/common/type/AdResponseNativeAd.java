/*
 * Public-field holder for one ad's asset list and strings; NativeAd.parse leaves a field null when
 * its key is absent.
 */
package com.zensatia.ads.sdk.common.type;

import java.util.List;

public class AdResponseNativeAd {
    public List<AssetType> assetTypes;
    public String title;
    public String desc;
    public String img_icon;
    public String img_main;
    public String sponsored;
    public String cta;
    public String optoutimg;
    public String optouturl;
    public String link;
}
