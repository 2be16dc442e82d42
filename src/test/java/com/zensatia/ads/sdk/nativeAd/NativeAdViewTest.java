/*
 * Loads native ads from a StandInAdServer through NativeAd into a NativeAdView that uses the
 * library's binder layout. It checks the bound texts and images, the shown and clicked callbacks,
 * the tracker requests the server records, and how the view reacts to screen broadcasts and
 * destroy. load() waits for the listener and then makes the view the activity's content, which the
 * later clicks and broadcasts rely on.
 */
package com.zensatia.ads.sdk.nativeAd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zensatia.ads.sdk.common.type.AdResponse;
import com.zensatia.ads.sdk.common.type.AdResponseNativeAd;
import com.zensatia.picwordlib.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandInAdServer;

@RunWith(RobolectricTestRunner.class)
public class NativeAdViewTest {
    private StandInAdServer server;
    private ActivityController<AppCompatActivity> controller;
    private AppCompatActivity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new StandInAdServer().start();
        // adServerUrl is static, so every setUp points it at the new server.
        NativeAd.adServerUrl = server.baseUrl();
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private NativeAdView load(String unit) throws Exception {
        // A one-element array lets the anonymous listener hand back the view it received.
        final NativeAdView[] loaded = new NativeAdView[1];
        new NativeAd(activity, unit, new NativeAdViewBinder(R.layout.sdk_native_ad, R.id.sdk_native_title, R.id.sdk_native_desc,
                R.id.sdk_native_main, R.id.sdk_native_icon, R.id.sdk_native_optout, R.id.sdk_native_sponsored, R.id.sdk_native_cta),
                new NativeAd.NativeAdListener() {
                    public void onAdLoaded(NativeAdView view) { loaded[0] = view; }
                    public void onAdFailed(String error) { events.add("failed"); }
                    public void onAdClicked() { events.add("clicked"); }
                    public void onAdShown() { events.add("shown"); }
                }).loadAd();
        // Up to 500 rounds of a 10 ms sleep plus an idle, about 5 s. The loop stops early on load
        // or failure, and assertNotNull fails the test if no view came.
        for (int i = 0; i < 500 && loaded[0] == null && !events.contains("failed"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(loaded[0]);
        // Setting the view as content puts it in the activity's window before clicks and
        // broadcasts.
        activity.setContentView(loaded[0]);
        return loaded[0];
    }

    private void awaitRequest(String part) throws InterruptedException {
        // Only waits for the server to record a matching path, without idling the looper. It gives
        // up silently after about 5 s, leaving the caller's counts to fail.
        for (int i = 0; i < 500 && count(part) == 0; i++) Thread.sleep(10);
    }

    private long count(String part) {
        // Counts every recorded path containing part, so a tracker sent twice counts 2.
        return server.requests.stream().filter(r -> r.contains(part)).count();
    }

    @Test
    public void loadedAdShowsAssetsInBinderLayout() throws Exception {
        NativeAdView view = load("unit-1");
        ImageView icon = view.findViewById(R.id.sdk_native_icon), main = view.findViewById(R.id.sdk_native_main);
        // Icon and main image arrive after the load callback, so the loop waits for both
        // drawables.
        for (int i = 0; i < 500 && (icon.getDrawable() == null || main.getDrawable() == null); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Title unit-1", ((TextView) view.findViewById(R.id.sdk_native_title)).getText().toString());
        assertEquals("Description of unit-1", ((TextView) view.findViewById(R.id.sdk_native_desc)).getText().toString());
        assertEquals("Sponsored", ((TextView) view.findViewById(R.id.sdk_native_sponsored)).getText().toString());
        assertEquals("Open unit-1", ((TextView) view.findViewById(R.id.sdk_native_cta)).getText().toString());
        assertNotNull(icon.getDrawable());
        assertNotNull(main.getDrawable());
    }

    @Test
    public void shownAndTappedAdFiresTrackersAndOpensLink() throws Exception {
        NativeAdView view = load("unit-2");
        // 300 ms of looper time lets the shown callback fire, and the assertion shows it fired
        // exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(Collections.singletonList("shown"), events);
        awaitRequest("unit-2&event=imp");

        // Clicks on the first child and on the call-to-action each give clicked, and the first
        // started activity is the browser intent for the landing link.
        view.getChildAt(0).performClick();
        view.findViewById(R.id.sdk_native_cta).performClick();
        assertEquals(List.of("shown", "clicked", "clicked"), events);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.baseUrl() + "/zensatia/sdk/landing?unit=unit-2", browser.getDataString());

        // a new ad in the same view gets its own first-click trackers
        AdResponse next = new AdResponse();
        // A response with no assets but a link and one click tracker, handed straight to
        // onAdLoaded.
        next.nativeAd = new AdResponseNativeAd();
        next.nativeAd.assetTypes = Collections.emptyList();
        next.nativeAd.link = server.baseUrl() + "/b";
        next.ctrackers = Collections.singletonList(server.baseUrl() + "/zensatia/sdk/track?unit=b&event=click");
        view.onAdLoaded(next);
        view.getChildAt(0).performClick();
        awaitRequest("unit=b&event=click");
        // Each click tracker went out once. The new ad fired its own, and the two clicks on unit-2
        // sent its tracker only once.
        assertEquals(1, count("unit=b&event=click"));
        assertEquals(1, count("unit-2&event=click"));
    }

    @Test
    public void screenEventsAndDestroyCleanUp() throws Exception {
        NativeAdView view = load("unit-3");
        // Broadcasts are delivered on the main looper, so each one needs an idle before its effect
        // shows.
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, view.getVisibility());
        activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view.getVisibility());

        // After destroy, screen off leaves the view visible and no listener callback arrives, not
        // even shown.
        view.destroy();
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(events.isEmpty());

        NativeAdView other = load("unit-4");
        // Destroying the activity also stops the second view from reacting to screen off.
        controller.destroy();
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, other.getVisibility());
    }
}
