// Stand-in for Appnext SDK: native ad request options.
package com.appnext.nativeads;

public class NativeAdRequest {
    private CachingPolicy cachingPolicy;
    private CreativeType creativeType;

    public NativeAdRequest setCachingPolicy(CachingPolicy cachingPolicy) {
        this.cachingPolicy = cachingPolicy;
        return this;
    }

    public NativeAdRequest setCreativeType(CreativeType creativeType) {
        this.creativeType = creativeType;
        return this;
    }

    /**
     * Only STATIC_ONLY exists here, whereas the SDK's enums offer further caching policies and
     * creative types.
     */
    public enum CachingPolicy { STATIC_ONLY }

    public enum CreativeType { STATIC_ONLY }
}
