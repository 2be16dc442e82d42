/*
 * Runs an AdLibAppCompatActivity subclass under Robolectric with ad schedules stored in default
 * shared preferences. It checks the analytics events, the first-load callback, click handling,
 * lifecycle forwarding and container teardown that follow. Each test calls either start or
 * startWith; startWith first writes the schedule preference and reruns the application's onCreate.
 * setUp clears AnalyticsLog.events and gets the StandInAdServer from
 * MediationTest.pointMezzoAtStandIn, which tearDown stops, so no events or server carry into the
 * next test.
 */
package com.zensatia.lib.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.MobileAds;
import com.zensatia.ads.mediation.AdContext;
import com.zensatia.ads.mediation.AdManagerAdView;
import com.zensatia.ads.mediation.AdViewContainer;
import com.zensatia.ads.mediation.MediationTest;
import com.zensatia.picwordlib.settings.Settings2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.AnalyticsLog;
import standin.StandInAdServer;

@RunWith(RobolectricTestRunner.class)
public class AdLibAppCompatActivityTest {
    /**
     * Minimal host activity. It makes an AdViewContainer its whole content under a fixed id and
     * hands that id to setAdsContainer, so the base class has a place for the banner. firstLoads
     * counts onFirstAdLoaded calls so tests can check the callback fires only once.
     */
    public static class BannerActivity extends AdLibAppCompatActivity {
        static final int CONTAINER = 0x7f0f0002;
        int firstLoads;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            AdViewContainer container = new AdViewContainer(this);
            container.setId(CONTAINER);
            setContentView(container);
            setAdsContainer(CONTAINER);
        }

        @Override
        protected void onFirstAdLoaded() {
            firstLoads++;
        }
    }

    ActivityController<BannerActivity> controller;
    BannerActivity activity;

    StandInAdServer server;

    @Before
    public void setUp() throws Exception {
        AnalyticsLog.events.clear();
        server = MediationTest.pointMezzoAtStandIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Stores the schedule and starts the app again, as a later launch would. */
    void startWith(String schedule) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_default_adschedule", schedule).commit();
        // commit writes synchronously, so the schedule is already stored when the application's
        // onCreate runs again and reads its settings.
        RuntimeEnvironment.getApplication().onCreate();
        start();
    }

    void start() {
        controller = Robolectric.buildActivity(BannerActivity.class).setup();
        activity = controller.get();
        // Drains what the activity posted to the main looper during setup, so ad callbacks queued
        // there have fired before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    AdManagerAdView adView() {
        // Assumes the AdManagerAdView is the container's first child; the cast throws if another
        // view is there.
        return (AdManagerAdView) ((ViewGroup) activity.findViewById(BannerActivity.CONTAINER)).getChildAt(0);
    }

    /**
     * Reads a declared field by reflection, private ones included; pass null as o for a static
     * field, as the MobileAds appId check does.
     */
    static Object field(Class<?> c, Object o, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void appStartAndStoredScheduleGiveAdmobEventsThroughTheDefaultListener() throws Exception {
        // The nosync flag is stored before startup so that Settings2.adScheduleNoSync reads true
        // afterwards.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_adschedule_nosync", true).commit();
        // The unknown first entry NoSuch adds no analytics events, so only the Admob request and
        // fill appear in the log.
        startWith("NoSuch,Admob");
        assertTrue(Settings2.adScheduleNoSync);
        assertEquals("YOUR_ZENVITECNI_BANNER_ID", new AdContext("ZenvitecNI", AdContext.AdType.BANNER).getExtraValue("id"));
        assertEquals("ca-app-pub-0000000000000000~0000000000", field(MobileAds.class, null, "appId"));
        assertEquals(List.of("WM_ADMOB REQUEST null", "WM_ADMOB FILL null"), AnalyticsLog.events);
        assertEquals(1, activity.firstLoads);
        assertTrue(activity.isFirstAdLoaded());
        // The clickable banner sits two levels below the ad view: first its child group, then that
        // group's first child.
        View banner = ((ViewGroup) adView().getChildAt(0)).getChildAt(0);
        banner.performClick();
        assertEquals("WM_ADMOB CLICKED null", AnalyticsLog.events.get(2));
        // A positive LOCKERVIEW_INGORE_TIME shows that the click stored a time.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getLong("LOCKERVIEW_INGORE_TIME", 0) > 0);
        // A click does not fire onFirstAdLoaded again.
        assertEquals(1, activity.firstLoads);
    }

    @Test
    public void defaultScheduleStartsWithMezzomedia() {
        start();
        // With the default schedule the events arrive asynchronously, so the test waits until two
        // are logged instead of relying on the looper idle in start.
        MediationTest.await(() -> AnalyticsLog.events.size() >= 2);
        assertEquals(List.of("WM_MEZZOMEDIA REQUEST null", "WM_MEZZOMEDIA FILL null"), AnalyticsLog.events);
        assertEquals(1, activity.firstLoads);
    }

    @Test
    public void lifecycleAndTouchesReachTheAdViewAndQueriesAnswer() {
        startWith("Admob");
        AdManagerAdView adView = adView();
        assertEquals("YOUR_APP_ID", activity.getInventoryProperty("appId"));
        // Sleeping 5 ms lets uptime advance, so the popover time is measurably above zero.
        SystemClock.sleep(5);
        assertTrue(activity.getPopoverTimeMs() > 0);
        long t = SystemClock.uptimeMillis();
        assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        // A full pause, stop, start, resume, pause, stop cycle leaves the ad view populated; only
        // destroy empties it.
        controller.pause().stop().start().resume().pause().stop();
        assertEquals(1, adView.getChildCount());
        controller.destroy();
        assertEquals(0, adView.getChildCount());
    }

    @Test
    public void destroyAdsContainerRemovesTheAdAndTheContainer() {
        startWith("Admob");
        AdManagerAdView adView = adView();
        activity.destroyAdsContainer(BannerActivity.CONTAINER);
        AdViewContainer container = activity.findViewById(BannerActivity.CONTAINER);
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, adView.getChildCount());
        // Once the container is destroyed, the inventory query returns null and the popover time
        // is zero, and a touch must still dispatch without error.
        assertNull(activity.getInventoryProperty("appId"));
        assertEquals(0, activity.getPopoverTimeMs());
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        controller.pause().stop().destroy();
    }
}
