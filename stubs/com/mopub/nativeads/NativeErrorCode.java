// Stand-in for MoPub: reasons a native ad request fails.
package com.mopub.nativeads;

public enum NativeErrorCode {
    INVALID_REQUEST_URL
}
