/*
 * Base view for provider adapters: a subclass implements load(AdContext), may override the empty
 * lifecycle hooks, and reports progress through the protected notify methods. Each notify call
 * passes this view and an AdManagerAdView event constant to the owner given to setOwner, so events
 * fired before setOwner are dropped.
 */
package com.zensatia.ads.mediation.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

import com.zensatia.ads.mediation.AdContext;
import com.zensatia.ads.mediation.AdManagerAdView;

/**
 * Base of the provider adapters. Subclasses call the notify methods; AdManagerAdView turns them
 * into its AdListener calls.
 */
public abstract class BaseAdView extends LinearLayout {
    protected static final boolean D = false;
    private String m_provider;
    private AdManagerAdView m_owner;

    public BaseAdView(Context context) {
        super(context);
    }

    public final void setOwner(String provider, AdManagerAdView owner) {
        m_provider = provider;
        m_owner = owner;
    }

    public abstract void load(AdContext adContext);

    public void onCreated(AdContext adContext) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void onClear() {
    }

    /**
     * A null owner makes every notification a no-op rather than an error.
     */
    private void notify(int event) {
        if (m_owner != null) m_owner.onAdapterEvent(this, event);
    }

    protected void notifyRequest() {
        notify(AdManagerAdView.REQUESTED);
    }

    protected void notifyLoaded() {
        notify(AdManagerAdView.LOADED);
    }

    protected void notifyFailed() {
        notify(AdManagerAdView.FAILED);
    }

    /**
     * Logs with the provider name from setOwner, which prints null if setOwner has not run, then
     * sends the same FAILED event as notifyFailed().
     */
    protected void notifyFailed(String message) {
        Log.d("BaseAdView", m_provider + " failed: " + message);
        notifyFailed();
    }

    protected void notifyClicked() {
        notify(AdManagerAdView.CLICKED);
    }
}
