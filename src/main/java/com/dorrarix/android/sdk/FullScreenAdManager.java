/*
 * Loads a full-screen web ad through AdWebView, which reports back through onAdReady. show then
 * starts DorrarixBrowserActivity with type "fullscreen" and passes the view through a
 * SoftReference in the shared AdHelper. After that it notifies listeners and requests each load
 * URL on its own thread. The static fullScreenShowing flag lets only one full-screen ad show at a
 * time across all managers. reset clears that flag together with all per-ad state, including the
 * URL lists, so setUrls covers a single ad.
 */
package com.dorrarix.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class FullScreenAdManager {

  /**
   * Static, so one manager showing blocks show on every other manager until some reset clears it.
   */
  static boolean fullScreenShowing;

  private String logTag;

  Activity activity;

  private String placement;

  private int width;

  private int height;

  AdWebView currentAd;

  HashSet<FullScreenListener> listeners;

  private ArrayList<String> loadUrls;

  private ArrayList<String> fallbackUrls;

  /**
   * Together with fallbackRequested, makes each URL list fire at most once until reset.
   */
  private boolean loadRequested;

  private boolean fallbackRequested;

  boolean loaded;

  boolean showWhenLoaded;

  /** placement is the URL of the full-screen page. */
  public FullScreenAdManager(Activity activity, String placement) {
    this.activity = activity;
    this.placement = placement;
    this.listeners = new HashSet<FullScreenListener>();
    this.logTag = "FullScreenAdManager";
    AdHelper.getInstance().setContext(activity);
  }

  public void addListener(FullScreenListener listener) {
    listeners.add(listener);
  }

  /** URLs requested once when the ad shows, and once when it is closed. */
  public void setUrls(ArrayList<String> loadUrls, ArrayList<String> fallbackUrls) {
    this.loadUrls = loadUrls;
    this.fallbackUrls = fallbackUrls;
  }

  public void setShowWhenLoaded(boolean showWhenLoaded) {
    this.showWhenLoaded = showWhenLoaded;
  }

  public void load() {
    currentAd = new AdWebView(this);
    currentAd.loadAdContent();
  }

  /**
   * Resets before notifying, so listeners see a manager with no ad loaded.
   */
  void dismiss() {
    reset();
    for (FullScreenListener listener : listeners) {
      if (listener != null) {
        listener.onAdDismissed(this);
      }
    }
  }

  public boolean show() {
    if (!loaded || currentAd == null) {
      Log.e(logTag, "FullScreen Ad did not display, ad not yet loaded.");
      return false;
    }
    if (fullScreenShowing) {
      Log.e(logTag, "FullScreen Ad did not display, a FullScreen ad is already displayed.");
      return false;
    }
    fullScreenShowing = true;
    // A view that reports video playing reloads its content before it is shown again.
    if (currentAd.videoPlaying) {
      currentAd.loadAdContent();
    }
    AdHelper.getInstance().fullScreenAdRef = new SoftReference<AdWebView>(currentAd);

    Intent activityIntent = new Intent();
    final String pckName = activity.getPackageName();
    // The extra's key is the host package name plus ".type", and the activity is resolved in the
    // host package.
    activityIntent.setClassName(pckName, DorrarixBrowserActivity.class.getName()).putExtra(pckName + ".type", "fullscreen");
    activity.startActivity(activityIntent);

    for (FullScreenListener listener : listeners) {
      if (listener != null) {
        listener.onAdShown(this);
      }
    }

    loadAds();
    return true;
  }

  void loadAds() {
    try {
      if (loadRequested) {
        return;
      }
      // Each URL gets its own thread and a new ResponseHandler; if anything throws, such as a null
      // list, it is swallowed and loadRequested stays false.
      Iterator<String> loadUrl = loadUrls.iterator();
      while (loadUrl.hasNext()) {
        new Thread(new AdHelper.OAuthGatewayThread(loadUrl.next(), new AdHelper.ResponseHandler())).start();
      }
      loadRequested = true;
    } catch (Exception e) {
    }
  }

  void loadFallbacks() {
    try {
      if (fallbackRequested) {
        return;
      }
      Iterator<String> fallbackUrl = fallbackUrls.iterator();
      while (fallbackUrl.hasNext()) {
        new Thread(new AdHelper.OAuthGatewayThread(fallbackUrl.next(), new AdHelper.ResponseHandler())).start();
      }
      fallbackRequested = true;
    } catch (Exception e) {
    }

  }

  Activity getActivity() {
    return activity;
  }

  String getPlacement() {
    return placement;
  }

  int getHeight() {
    return height;
  }

  int getWidth() {
    return width;
  }

  /**
   * Keeps the view that finished loading; with showWhenLoaded set it calls show at once, and a
   * false result is ignored.
   */
  void onAdReady(AdWebView currentAd) {
    loaded = true;
    this.currentAd = currentAd;
    for (FullScreenListener listener : listeners) {
      if (listener != null) {
        listener.onAdReady(this);
      }
    }
    if (showWhenLoaded) {
      show();
    }
  }

  /**
   * Clearing the static flag frees full-screen display for every manager, not only this one.
   */
  void reset() {
    if (currentAd != null) currentAd.reset();
    currentAd = null;
    loaded = false;
    showWhenLoaded = false;
    loadUrls = null;
    loadRequested = false;
    fallbackUrls = null;
    fallbackRequested = false;
    fullScreenShowing = false;
  }

}
