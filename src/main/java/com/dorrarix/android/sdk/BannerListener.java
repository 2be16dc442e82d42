/*
 * Callbacks a banner host implements: shown, redirect, closed and error events for an AdCache, its
 * format and placement id, and a per-error retry decision.
 */
package com.dorrarix.android.sdk;

public interface BannerListener {
  public void onAdShown(AdCache adCache);

  public void onRedirect(AdCache adCache, String url);

  public void onAdClosed(AdCache adCache);

  public String getAdFormat();

  public String getPlacementId();

  public boolean shouldRetry(AdCache adCache, int errorCode);

  public void onAdError(AdCache adCache, int errorCode);
}
