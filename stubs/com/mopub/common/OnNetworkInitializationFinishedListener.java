// Stand-in for MoPub: told when a mediation network's adapter has finished initializing.
package com.mopub.common;

import com.mopub.mobileads.MoPubErrorCode;

public interface OnNetworkInitializationFinishedListener {
    void onNetworkInitializationFinished(Class<?> adapterConfiguration, MoPubErrorCode code);
}
