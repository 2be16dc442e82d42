package com.mz.common.listener;

import com.mz.common.utils.AdvertisingIdClient;

public interface AdvertisingIdListener {
    /** adInfo is null when the id could not be read. */
    void onReceivedAdvertisingId(AdvertisingIdClient.AdInfo adInfo);
}
