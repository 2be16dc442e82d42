/*
 * Callbacks a FullScreenAdManager sends when its ad is ready, shown or dismissed, plus type and
 * placement identifiers.
 */
package com.dorrarix.android.sdk;

public interface FullScreenListener {
  public void onAdReady(FullScreenAdManager manager);

  public void onAdShown(FullScreenAdManager manager);

  public void onAdDismissed(FullScreenAdManager manager);

  public String getAdType();

  public String getPlacementId();
}
