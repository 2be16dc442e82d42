// Stand-in for MoPub: result codes of loads and adapter initialization.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    ADAPTER_INITIALIZATION_SUCCESS,
    MISSING_AD_UNIT_ID
}
