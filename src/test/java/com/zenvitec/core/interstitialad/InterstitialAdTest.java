/*
 * Tests interstitial ads under Robolectric against a local StandInAdServer that is started fresh
 * for each test. The campaign tracking URLs and the static event URL both point at that server, so
 * each test can check two things: the callback order collected in events and the request paths the
 * server recorded. Ads come from InterstitialAdFactory for SDK and web creatives, or from a
 * directly built SdkInterstitialAd for the load timeout. Posted main-thread work runs only when
 * the test idles or advances the main looper, which is why waitFor and idleFor sit between the
 * steps.
 */
package com.zenvitec.core.interstitialad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenvitec.baro.common.AdEventReporter;
import com.zenvitec.baro.common.AdSdkConfig;
import com.zenvitec.core.exception.AdConfigException;
import com.zenvitec.core.model.object.Campaign;
import com.zenvitec.core.model.object.Creative;
import com.zenvitec.core.util.AppInfoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import standin.StandInAdServer;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
    private StandInAdServer server;
    private Activity activity;
    private AdSdkConfig config;
    /**
     * Holds callback names in arrival order; each test asserts on the exact sequence, so a
     * duplicate or stray callback makes it fail.
     */
    private final List<String> events = new ArrayList<>();
    private final BaseInterstitialAd.InterstitialAdCallback callback = new BaseInterstitialAd.InterstitialAdCallback() {
        public void onAdLoaded() { events.add("loaded"); }
        public void onAdFailed() { events.add("failed"); }
        public void onAdClosed() { events.add("closed"); }
        public void onAdImpression() { events.add("impression"); }
        public void onAdClicked() { events.add("clicked"); }
        public void onAdLeftApplication() { events.add("left"); }
    };

    @Before
    public void setUp() throws Exception {
        server = new StandInAdServer().start();
        // The event URL is a static field, so it is pointed at this test's server on every run.
        AdSdkConfig.eventUrl = server.baseUrl() + "/zenvitec/event";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The device id contains a space, which the tracking requests show as dev+1 once
        // {DEVICE_ID} is filled in.
        config = new AdSdkConfig(activity, "dev 1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 250 times, sleeping 20 ms and draining the main looper each round, which gives
     * about 5 s of wall time; if the condition never holds, the final assert prints the recorded
     * requests and events.
     */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(server.requests + " " + events, condition.getAsBoolean());
    }

    /**
     * Recorded requests are path plus query, so a prefix picks out one endpoint, or one exact
     * request when the full query is given.
     */
    private List<String> seen(String prefix) {
        return server.requests.stream().filter(r -> r.startsWith(prefix)).collect(Collectors.toList());
    }

    private Campaign campaign(String id, Creative creative) {
        String track = server.baseUrl() + "/zenvitec/track?";
        return new Campaign(id, creative, Arrays.asList(track + "imp={DEVICE_ID}"), Arrays.asList(track + "click=1"));
    }

    @Test
    public void admobInterstitialLoadsShowsAndTracks() throws Exception {
        BaseInterstitialAd ad = InterstitialAdFactory.create(activity, campaign("c 1", new Creative.Sdk("ADMOB", "pub", "unit-1", null)), config);
        ad.setCallback(callback);
        // Showing before load gives no callback, as the expected list starting with loaded
        // confirms.
        ad.show(false);
        ad.load();
        waitFor(() -> events.contains("loaded"));
        ad.show(true);
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        // Advancing 6000 ms lets any delayed main-thread callback run, so the exact sequence below
        // also shows that nothing arrives late.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals(Arrays.asList("loaded", "impression", "clicked", "left", "closed"), events);
        // Expects two track hits (impression and click) and two event hits (loaded and
        // impression).
        waitFor(() -> seen("/zenvitec/track").size() == 2 && seen("/zenvitec/event").size() == 2);
        assertTrue(seen("/zenvitec/track").contains("/zenvitec/track?imp=dev+1&campaign_id=c+1"));
        assertTrue(seen("/zenvitec/track").contains("/zenvitec/track?click=1&campaign_id=c+1"));
        String app = "&package=" + activity.getPackageName();
        // The loaded event must carry the publisher, placement and package; the impression check
        // matches on its prefix only.
        assertTrue(seen("/zenvitec/event?event=loaded&campaign_id=c+1&publisher_id=pub&placement_id=unit-1" + app).size() == 1);
        assertTrue(seen("/zenvitec/event?event=impression&campaign_id=c+1").size() == 1);
    }

    @Test
    public void loadWithoutAnswerFailsOnceAtTimeout() throws Exception {
        Campaign campaign = campaign("c2", new Creative.Sdk("ADMOB", "pub", "unit-2", null));
        AdEventReporter reporter = new AdEventReporter("c2", "pub", "unit-2", AppInfoProvider.getAppInfo(), "dev");
        // show is emptied so that only the load path is exercised; the reporter is built by hand
        // with device id dev.
        SdkInterstitialAd ad = new SdkInterstitialAd(activity, campaign, config.getTrackerService(), reporter, 0) {
            @Override
            public void show(boolean immersive) {
            }
        };
        ad.setCallback(callback);
        ad.load();
        // Nothing fires within the first 5999 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5999));
        assertEquals(0, events.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // Once 6000 ms have passed, notifying loaded and then failed leaves a single failed
        // callback and no loaded one.
        ad.notifyLoaded();
        ad.notifyFailed();
        assertEquals(Arrays.asList("failed"), events);
        // Exactly one event request is sent, and it is for failed with campaign c2.
        waitFor(() -> seen("/zenvitec/event").size() == 1);
        assertTrue(seen("/zenvitec/event").get(0).startsWith("/zenvitec/event?event=failed&campaign_id=c2"));
    }

    @Test
    public void unknownNetworkIsRejected() {
        Campaign campaign = campaign("c3", new Creative.Sdk("MOPUB", "pub", "unit-3", null));
        AdConfigException e = assertThrows(AdConfigException.class, () -> InterstitialAdFactory.create(activity, campaign, config));
        // The network name from the creative is echoed in the exception message.
        assertEquals("SdkItem has invalid name : MOPUB", e.getMessage());
    }

    @Test
    public void webInterstitialShowsClicksOutAndCloses() throws Exception {
        String creative = server.baseUrl() + "/zenvitec/creative?landing=http%3A%2F%2F127.0.0.1%2Flanding&id=";
        BaseInterstitialAd missing = InterstitialAdFactory.create(activity, campaign("w0", new Creative(Creative.Type.HTML, creative)), config);
        missing.setCallback(callback);
        missing.load();
        waitFor(() -> events.contains("failed"));
        // show after a failed load gives no further callback.
        missing.show(false);
        assertEquals(Arrays.asList("failed"), events);
        events.clear();

        BaseInterstitialAd ad = InterstitialAdFactory.create(activity, campaign("w1", new Creative(Creative.Type.WEB, creative + "w1")), config);
        ad.setCallback(callback);
        ad.load();
        waitFor(() -> events.contains("loaded"));
        ad.show(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog content holds one layout: child 0 is the WebView and child 1 is the close
        // control clicked below.
        ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        WebView web = (WebView) layout.getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(">Ad w1</a>"));
        // Passing the landing URL to the WebViewClient acts as a link tap; the ad is expected to
        // start an activity with that URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/landing");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://127.0.0.1/landing", opened.getDataString());
        layout.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loaded", "impression", "clicked", "left", "closed"), events);
        // Both impression and click tracking arrive; only the click URL is checked here.
        waitFor(() -> seen("/zenvitec/track").size() == 2);
        assertTrue(seen("/zenvitec/track").contains("/zenvitec/track?click=1&campaign_id=w1"));
    }
}
