/*
 * Runs a waterfall of ad adapters inside one frame. next walks the shared schedule and loads each
 * name's adapter class by reflection, calling its static onInit once per class. It then creates
 * and attaches that adapter and starts its load, and the loop moves to the next name only when a
 * step throws. Adapters report through onAdapterEvent. FAILED posts the next attempt, LOADED
 * stamps the show time, and the listener gets each event with the provider name.
 */
package com.zensatia.ads.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zensatia.ads.mediation.adapter.BaseAdView;
import com.zensatia.ads.mediation.util.AdScheduleBuilder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Adds itself to the activity's container and runs the schedule: each name becomes
 * adapter.NameAdView; a failure moves on to the next name, a fill stops the run.
 */
public class AdManagerAdView extends FrameLayout {
    private static final String TAG = "AdManagerAdView";
    public static final int REQUESTED = 0, LOADED = 1, FAILED = 2, CLICKED = 3;

    public interface AdListener {
        void onAdClicked(String provider);
        void onAdFailedToLoad(String provider);
        void onAdLoaded(String provider);
        void onAdRequested(String provider);
    }

    /**
     * Shared by every instance; next reads its size on each step, so replacing it mid-run changes
     * the remaining names.
     */
    private static List<AdScheduleBuilder.Item> s_schedule = new ArrayList<>();
    /**
     * add returns false for a class already present, so onInit runs once per process even across
     * instances, and is not retried if it threw.
     */
    static final Set<Class<?>> s_inited = new HashSet<>();

    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private final String m_slotId;
    private AdListener m_listener;
    private boolean m_scheduleSync = true;
    /**
     * Starts at -1 so the first increment in next points at the first schedule item.
     */
    private int m_index = -1;
    private BaseAdView m_current;
    private String m_currentName;
    private long m_shownAt;
    private long m_userActionTime;
    private boolean m_destroyed;

    public AdManagerAdView(Activity activity, String slotId, int containerId) {
        super(activity);
        m_slotId = slotId;
        ViewGroup container = activity.findViewById(containerId);
        // With no such container the view is created but not attached anywhere.
        if (container != null) {
            container.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // started from the looper, so the caller can set the listener first
        m_handler.post(this::next);
    }

    public static void setDefaultSchedule(List<AdScheduleBuilder.Item> schedule) {
        s_schedule = schedule;
    }

    public void enableSchedulSync(boolean enable) {
        m_scheduleSync = enable;
    }

    public void setAdListener(AdListener listener) {
        m_listener = listener;
    }

    public String getProperty(String key) {
        return AdManager.getConfig().get(key);
    }

    /** How long the current ad has been shown, 0 while none is. */
    public long getPopoverTimeMs() {
        // Example: shown at uptime 10,000 and read at 12,500 gives 2,500 ms.
        return m_shownAt == 0 ? 0 : SystemClock.uptimeMillis() - m_shownAt;
    }

    public void recordUserActionTime() {
        m_userActionTime = SystemClock.uptimeMillis();
    }

    public void onPause() {
        if (m_current != null) m_current.onPause();
    }

    public void onResume() {
        if (m_current != null) m_current.onResume();
    }

    public void onDestroy() {
        // The flag makes repeated calls harmless and stops a pending next from running.
        if (m_destroyed) return;
        m_destroyed = true;
        m_handler.removeCallbacksAndMessages(null);
        clearCurrent();
    }

    private void clearCurrent() {
        if (m_current == null) return;
        BaseAdView old = m_current;
        // Cleared before old.onDestroy, so any event the old adapter sends while being destroyed
        // fails the current-adapter check.
        m_current = null;
        m_shownAt = 0;
        old.onDestroy();
        removeView(old);
    }

    private void next() {
        if (m_destroyed) return;
        clearCurrent();
        // Each name is tried at most once per instance. After the last one the frame stays empty
        // and no further attempt is made.
        while (++m_index < s_schedule.size()) {
            String name = s_schedule.get(m_index).name;
            Class<?> cls;
            try {
                // The name is used as written; for example "Foo" needs
                // com.zensatia.ads.mediation.adapter.FooAdView, and a missing class is skipped.
                cls = Class.forName("com.zensatia.ads.mediation.adapter." + name + "AdView");
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                AdContext adContext = new AdContext(name, AdContext.AdType.BANNER);
                if (s_inited.add(cls)) {
                    for (Method m : cls.getDeclaredMethods()) {
                        // Invoked with a null receiver, so onInit must be static; every declared
                        // method with that name is called.
                        if (m.getName().equals("onInit")) m.invoke(null, getContext(), adContext);
                    }
                }
                // The adapter needs a public constructor taking just a Context.
                BaseAdView adView = (BaseAdView) cls.getConstructor(Context.class).newInstance(getContext());
                // Owner and current adapter are set before load, so an event reported during load
                // already passes the check in onAdapterEvent.
                adView.setOwner(name, this);
                m_current = adView;
                m_currentName = name;
                addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                adView.onCreated(adContext);
                adView.load(adContext);
                return;
            } catch (Exception e) {
                // Any failure, including a class that is not a BaseAdView, is logged and the loop
                // tries the next name.
                Log.e(TAG, name + ": " + e);
                m_current = null;
            }
        }
    }

    /** Adapters report here; only the current one counts. */
    public void onAdapterEvent(BaseAdView adView, int event) {
        // Events from a replaced adapter, or sent after onDestroy, are dropped.
        if (adView != m_current || m_destroyed) return;
        String name = m_currentName;
        if (event == LOADED) m_shownAt = SystemClock.uptimeMillis();
        // Posted rather than called directly, so the adapter's call returns before next destroys
        // it; the switch to the next name happens even with no listener.
        if (event == FAILED) m_handler.post(this::next);
        if (m_listener == null) return;
        switch (event) {
            case REQUESTED: m_listener.onAdRequested(name); break;
            case LOADED: m_listener.onAdLoaded(name); break;
            case FAILED: m_listener.onAdFailedToLoad(name); break;
            case CLICKED: m_listener.onAdClicked(name); break;
        }
    }
}
