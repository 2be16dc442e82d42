// Stand-in for MoPub: the common type of the ads a NativeAd carries.
package com.mopub.nativeads;

public abstract class BaseNativeAd {
}
