/*
 * Callback with one no-argument method for success and one for failure.
 */
package com.dorrarix.android.sdk;

public interface LoadCallback {
  public void onSuccess();

  public void onFailure();
}
