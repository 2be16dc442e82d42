/*
 * Callbacks an ad view makes: a chargeable display, a click, a failure with its code, and an
 * interstitial close.
 */
package com.mz.common.listener;

import android.view.View;

public interface AdListener {
    void onChargeableBannerType(View view, boolean isChargeable);

    void onAdClick(View view);

    void onFailedToReceive(View view, int errorCode);

    void onInterClose(View view);
}
