/*
 * Runs the mediation layer in a Robolectric activity. Config keys go to AdManager.init, a schedule
 * of adapter names goes to AdManagerAdView, and the listener turns each adapter callback into a
 * "name EVENT" string in events. Tests compare that list in order, find the adapter's SDK view in
 * the tree and click it, and in some cases call an adapter's load directly. Tests that need
 * network start a StandInAdServer and point static SDK URL fields at it.
 */
package com.zensatia.ads.mediation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorretec.android.network.UrlManager;
import com.zensatia.ads.mediation.adapter.AdMixerAdView;
import com.zensatia.ads.mediation.adapter.BaseAdView;
import com.zensatia.ads.mediation.adapter.R;
import com.zensatia.ads.mediation.util.AdScheduleBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInAdServer;

@RunWith(RobolectricTestRunner.class)
public class MediationTest {
    /**
     * Id set on the container and passed to each AdManagerAdView together with the activity.
     */
    static final int CONTAINER = 0x7f0f0001;
    Activity activity;
    AdViewContainer container;
    /**
     * A fresh builder each test. run() builds it on every call, so keys added between two runs
     * count for the second.
     */
    AdManager.ConfigBuilder config;
    final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new AdViewContainer(activity);
        container.setId(CONTAINER);
        activity.setContentView(container);
        config = AdManager.newConfigBuilder();
    }

    AdManagerAdView run(String... names) {
        AdManager.init(activity, config.build());
        AdScheduleBuilder schedule = new AdScheduleBuilder();
        // Every name gets the same value 15, and the adapters are tried in the order given, as the
        // event lists show.
        for (String n : names) schedule.add(n, 15);
        // The schedule is set as a static default before the view is built.
        AdManagerAdView.setDefaultSchedule(schedule.build());
        AdManagerAdView view = new AdManagerAdView(activity, "slot", CONTAINER);
        view.setAdListener(new AdManagerAdView.AdListener() {
            public void onAdClicked(String p) { events.add(p + " CLICKED"); }
            public void onAdFailedToLoad(String p) { events.add(p + " FAILED"); }
            public void onAdLoaded(String p) { events.add(p + " FILL"); }
            public void onAdRequested(String p) { events.add(p + " REQUEST"); }
        });
        // One idle runs the callbacks posted so far. Adapters whose work goes over the network
        // need a further await.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /** Starts the stand-in ad server and points the Mezzo SDK's settings at it. */
    public static StandInAdServer pointMezzoAtStandIn() throws Exception {
        // Unlike MzTestBase, this leaves UILoad.ImageBaseUrl alone and hands back the server for
        // the caller to stop.
        StandInAdServer server = new StandInAdServer().start();
        String base = server.baseUrl() + "/mz/";
        UrlManager.SSP_URL = base + "ssp";
        UrlManager.CONF_URL = base + "conf";
        UrlManager.PKG_TARGET_URL = base + "pkgtarget";
        UrlManager.OMSDK_JS_URL = base + "omsdk.js";
        return server;
    }

    /** Idles the main looper until done holds, at most 5 s. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        // Unlike MzTestBase.await, running out of time does not fail here; the caller's assertions
        // catch a condition that never held.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // 10_000_000 ns is 10 ms, and parkNanos needs no InterruptedException handling.
            java.util.concurrent.locks.LockSupport.parkNanos(10_000_000);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The adapter's SDK view, the one deepest first child below the AdManagerAdView. */
    static View sdkView(AdManagerAdView view) {
        // Throws ClassCastException if the first child is not a ViewGroup.
        return ((ViewGroup) view.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void scheduleSkipsNamesWithoutClassAndLoadsAdmob() {
        config.add("admob.banner.id", "unit-1");
        // The unknown name adds no events at all, so the list holds only the second adapter's
        // request and fill.
        AdManagerAdView view = run("NoSuchProvider", "Admob");
        assertEquals(List.of("Admob REQUEST", "Admob FILL"), events);
        assertSame(view, container.getChildAt(0));
        // A click on the SDK view reaches the listener as onAdClicked with the adapter name.
        sdkView(view).performClick();
        assertEquals("Admob CLICKED", events.get(2));
    }

    @Test
    public void failureMovesOnAndLateCallbacksAreIgnored() {
        // An empty unit id makes the first adapter fail, so the schedule moves on to the second.
        config.add("admob.banner.id", "").add("adtrue.banner.id", "dfp-1");
        AdManagerAdView view = run("Admob", "AdTrue");
        assertEquals(List.of("Admob REQUEST", "Admob FAILED", "AdTrue REQUEST", "AdTrue FILL"), events);
        // A single child: the failed adapter's view is not left behind.
        assertEquals(1, view.getChildCount());
        sdkView(view).performClick();
        assertEquals("AdTrue CLICKED", events.get(4));
        view.onPause();
        view.onDestroy();
        // A second onDestroy passes quietly. No callback arrives after destroy either, so the
        // count stays at five.
        view.onDestroy();
        assertEquals(0, view.getChildCount());
        assertEquals(5, events.size());
    }

    @Test
    public void extrasResolveSlotAndAppKeys() {
        // As the assertions show, a banner context resolves "size" to the provider's banner key
        // and "app.id" to its app key.
        config.add("amazon.app.id", "amz-key").add("amazon.banner.size", "300x250").add("admob.banner.id", "x");
        AdManager.init(activity, config.build());
        AdContext ctx = new AdContext("Amazon", AdContext.AdType.BANNER);
        assertEquals("amz-key", ctx.getExtraValue("app.id"));
        assertEquals("300x250", ctx.getExtraValue("size"));
        // null, because only the other provider's banner.id is set.
        assertNull(ctx.getExtraValue("id"));
    }

    @Test
    public void bannerAdaptersLoadThroughFramework() {
        config.add("amazon.app.id", "amz-key").add("admixer.app.key", "mx").add("admixer.banner.id", "mx-unit")
                .add("mobfox.banner.id", "mf-hash");
        // Each run builds a new AdManagerAdView, while events keeps growing across all three.
        run("Amazon", "AdMixer");
        run("AdMixer");
        AdManagerAdView mobfox = run("Mobfox");
        sdkView(mobfox).performClick();
        assertEquals(List.of("Amazon REQUEST", "Amazon FILL", "AdMixer REQUEST", "AdMixer FILL",
                "Mobfox REQUEST", "Mobfox FILL", "Mobfox CLICKED"), events);
    }

    @Test
    public void nativeStripsInflateTheirLayoutWithTheAdsTexts() throws Exception {
        StandInAdServer server = new StandInAdServer().start();
        // A static field that is set to this test's server and reset to null before the server
        // stops.
        com.bytedance.sdk.openadsdk.TTAdNative.imageBaseUrl = server.baseUrl() + "/mz/img/";
        config.add("admobnative.banner.id", "nat-1").add("mobfoxnative.banner.id", "mf-nat")
                .add("panglenative.banner.id", "pg-code");
        // findViewById searches the whole tree under the AdManagerAdView, so it finds the headline
        // inside the inflated strip.
        TextView headline = run("AdmobNative").findViewById(R.id.ad_headline);
        assertTrue(headline.getText().toString().contains("nat-1"));
        AdManagerAdView mobfox = run("MobfoxNative");
        assertTrue(((TextView) mobfox.findViewById(R.id.na_title)).getText().toString().contains("mf-nat"));
        AdManagerAdView pangle = run("PangleNative");
        TextView title = pangle.findViewById(R.id.na_title);
        assertTrue(title.getText().toString().contains("pg-code"));
        // Clicking the title and then its parent gives one CLICKED entry in total, as the list
        // below shows.
        title.performClick();
        ((View) title.getParent()).performClick();
        assertEquals(List.of("AdmobNative REQUEST", "AdmobNative FILL", "MobfoxNative REQUEST", "MobfoxNative FILL",
                "PangleNative REQUEST", "PangleNative FILL", "PangleNative CLICKED"), events);
        ImageView image = pangle.findViewById(R.id.na_image), icon = pangle.findViewById(R.id.na_icon);
        // The image and icon load from the server after the fill, so await polls until both
        // drawables are set.
        await(() -> image.getDrawable() != null && icon.getDrawable() != null);
        com.bytedance.sdk.openadsdk.TTAdNative.imageBaseUrl = null;
        server.stop();
        assertEquals(640, image.getDrawable().getIntrinsicWidth());
        assertNotNull(icon.getDrawable());
    }

    @Test
    public void mezzomediaLoadsFromTheSdkServerAndReportsItsClick() throws Exception {
        StandInAdServer server = pointMezzoAtStandIn();
        config.add("mezzomedia.app.publisherCode", "pub").add("mezzomedia.banner.mediaCode", "med")
                .add("mezzomedia.banner.sectionCode", "sec");
        AdManagerAdView view = run("Mezzomedia");
        // The request and fill depend on network work, so run's single idle is not enough.
        await(() -> events.size() >= 2);
        ((ViewGroup) sdkView(view)).getChildAt(0).performClick();
        server.stop();
        assertEquals(List.of("Mezzomedia REQUEST", "Mezzomedia FILL", "Mezzomedia CLICKED"), events);
    }

    @Test
    public void adMixerDropsFailedOrTimedOutViewsAndReportsAFailedSetUp() {
        // Nothing is added to config here, so the first load fails and its view is removed.
        AdManager.init(activity, config.build());
        AdContext ctx = new AdContext("AdMixer", AdContext.AdType.BANNER);
        AdMixerAdView mixer = new AdMixerAdView(activity);
        mixer.load(ctx);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, mixer.getChildCount());
        mixer.load(ctx);
        ((com.admixer.ads.AdView) mixer.getChildAt(0)).setAdViewListener(null); // the SDK stays silent
        // Three seconds of looper time must go past the adapter's own time limit for the silent
        // view to be dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, mixer.getChildCount());
        // Built on the application instead of the activity. The override records the failure
        // report, which arrives during load with no idle.
        new AdMixerAdView(activity.getApplication()) {
            @Override protected void notifyFailed() { events.add("FAILED"); }
        }.load(ctx);
        assertEquals(List.of("FAILED"), events);
    }

    @Test
    public void mobfoxNativeReloadReleasesThePreviousAd() {
        config.add("mobfoxnative.banner.id", "mf-nat");
        // The strip is the first child of the view that run returns.
        BaseAdView strip = (BaseAdView) run("MobfoxNative").getChildAt(0);
        AdContext ctx = new AdContext("MobfoxNative", AdContext.AdType.BANNER);
        // Two loads back to back give REQUEST, REQUEST, FILL after the first fill. The ad from the
        // first reload never fills.
        strip.load(ctx);
        strip.load(ctx);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("MobfoxNative REQUEST", "MobfoxNative FILL", "MobfoxNative REQUEST",
                "MobfoxNative REQUEST", "MobfoxNative FILL"), events);
    }

    /**
     * Reads a private static field by reflection; get(null) works only on static fields.
     */
    static Object field(Class<?> c, String name) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    @Test
    public void onInitRunsOncePerAdapterClass() throws Exception {
        // s_inited is static and outlives earlier tests. Clearing it makes the first run here
        // count as each adapter's first init.
        AdManagerAdView.s_inited.clear();
        config.add("admixer.app.key", "key-1").add("admixer.banner.id", "").add("panglenative.app.id", "pg-1")
                .add("panglenative.banner.id", "c");
        run("AdMixer", "PangleNative");
        // The config object TTAdSdk holds after the first init; assertSame below shows the second
        // run did not replace it.
        Object pangleConfig = field(com.bytedance.sdk.openadsdk.TTAdSdk.class, "config");
        // New app keys for both adapters. The now-empty banner id makes the native adapter fail on
        // the second run.
        config.add("admixer.app.key", "key-2").add("panglenative.app.id", "pg-2").add("panglenative.banner.id", "");
        run("PangleNative", "AdMixer");
        assertEquals(List.of("AdMixer REQUEST", "AdMixer FAILED", "PangleNative REQUEST", "PangleNative FILL",
                "PangleNative REQUEST", "PangleNative FAILED", "AdMixer REQUEST", "AdMixer FAILED"), events);
        // Still key-1, so the second run did not call the adapter's init again.
        assertEquals("key-1", field(com.admixer.ads.AdMixer.class, "appKey"));
        assertSame(pangleConfig, field(com.bytedance.sdk.openadsdk.TTAdSdk.class, "config"));
    }
}
