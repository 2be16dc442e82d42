/*
 * Connects an ad network SDK to the mediation framework: initializeNetwork starts the SDK and
 * reports success to the listener, and the getters return fixed strings for the adapter version,
 * network name and SDK version, with no bidding token.
 */
package com.mopub.mobileads;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mobfox.android.MobfoxSDK;
import com.mopub.common.BaseAdapterConfiguration;
import com.mopub.common.OnNetworkInitializationFinishedListener;

import java.util.Map;

public class MobFoxAdapterConfiguration extends BaseAdapterConfiguration {

    private static final String ADAPTER_VERSION = "4.3.2.0";
    private static final String MOPUB_NETWORK_NAME = "mobfox";
    private static final String ADAPTER_NAME = "MobFoxAdapterConfiguration";

    @Override
    public void initializeNetwork(@NonNull final Context context, @Nullable final Map<String, String> configuration, @NonNull final OnNetworkInitializationFinishedListener listener) {
        // The configuration map is not read; only the context is passed on, and success is
        // reported as soon as init returns, without waiting for any SDK callback.
        MobfoxSDK.init(context);
        listener.onNetworkInitializationFinished(MobFoxAdapterConfiguration.class, MoPubErrorCode.ADAPTER_INITIALIZATION_SUCCESS);
    }

    @NonNull
    @Override
    public String getAdapterVersion() {
        return ADAPTER_VERSION;
    }

    @Nullable
    @Override
    public String getBiddingToken(@NonNull final Context context) {
        return null;
    }

    @NonNull
    @Override
    public String getMoPubNetworkName() {
        return MOPUB_NETWORK_NAME;
    }

    @NonNull
    @Override
    public String getNetworkSdkVersion() {
        return "5.11.0";
    }
}
