/*
 * Runs AdView end to end against the test server and records each listener callback as a string in
 * got, prefixed by whether the reported view is the one built. adView builds a view with a
 * listener and hit searches the recorded requests, so each test starts a view, waits for the
 * expected entries, and then checks both the callbacks and the tracking requests. The cases are an
 * image banner with impression and click tracking, an HTML banner in a WebView, and the failure
 * codes, including an answer that arrives after the view has stopped.
 */
package com.dorretec.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dorretec.android.share.AdInfoKey;
import com.mz.common.MzTestBase;
import com.mz.common.listener.AdListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdViewTest extends MzTestBase {
    /**
     * Shared by every view built in a test, so the order of its entries is the order in which
     * callbacks arrived across views.
     */
    private final List<String> got = new ArrayList<>();

    /**
     * In these tests codeType 0 yields an ImageView child and 1 a WebView child. The failure entry
     * gains " off main" when it is delivered away from the main looper, so the expected strings
     * also check the thread.
     */
    private AdView adView(String pub, String media, String section, int codeType) {
        final AdView adView = new AdView(ctx, 1, codeType, 1);
        adView.setAdViewCode(pub, media, section);
        adView.isAnimateImageBanner(true);
        adView.setAdListener(new AdListener() {
            @Override
            public void onChargeableBannerType(View view, boolean b) {
                got.add((view == adView) + " shown " + b);
            }

            @Override
            public void onAdClick(View view) {
                got.add((view == adView) + " click");
            }

            @Override
            public void onFailedToReceive(View view, int error) {
                got.add((view == adView) + " failed " + error + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main"));
            }

            @Override
            public void onInterClose(View view) {
                got.add("close");
            }
        });
        return adView;
    }

    /**
     * Matches a substring of any request path seen so far, whatever its order.
     */
    private boolean hit(String part) {
        return server.requests.stream().anyMatch(r -> r.contains(part));
    }

    @Test
    public void imageBannerShowsAndReportsAClick() {
        AdView adView = adView("p", "m", "s", 0);
        adView.StartService();
        // Waits for both impression trackers as well as the callback, because they arrive
        // separately.
        await(() -> !got.isEmpty() && hit("e=ssp_imp") && hit("e=dsp_imp"));
        assertEquals(Arrays.asList("true shown true"), got);
        assertTrue(hit("/mz/ssp?pub=p&media=m&section=s&media_type=1&code_type=java&d_adid=&na="));
        ((ImageView) adView.getChildAt(0)).performClick();
        assertEquals(Arrays.asList("true shown true", "true click"), got);
        Intent landing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(base + "landing?pub=p&media=m&section=s", landing.getDataString());
        // The click trackers are sent asynchronously, so they are awaited after the synchronous
        // checks.
        await(() -> hit("e=ssp_click") && hit("e=dsp_click"));
    }

    @Test
    public void htmlBannerShowsInAWebView() {
        AdView adView = adView("p", "m", "s", 1);
        adView.StartService();
        await(() -> !got.isEmpty());
        assertEquals(Arrays.asList("true shown true"), got);
        // HTML is loaded with loadDataWithBaseURL, and the markup carries the section in its
        // anchor text.
        assertTrue(shadowOf((WebView) adView.getChildAt(0)).getLastLoadDataWithBaseURL().data.contains(">Ad s</a>"));
    }

    @Test
    public void failuresReportAdInfoKeyCodes() throws Exception {
        // offline with the conf due: the network error, on the main thread
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the real network can be restored after the offline case.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Offline with the conf due gives NETWORK_ERROR, and the entry has no " off main" suffix,
        // so it arrived on the main thread.
        adView("p", "m", "s", 0).StartService();
        await(() -> got.size() == 1);
        assertEquals(Arrays.asList("true failed " + AdInfoKey.NETWORK_ERROR), got);
        shadowOf(cm).setActiveNetworkInfo(network);
        got.clear();
        // An empty section gives AD_ID_NO_AD; the empty pub that follows gives
        // AD_NOT_REQUIRED_VALUE.
        adView("p", "m", "", 0).StartService();
        await(() -> got.size() == 1);
        adView("", "m", "s", 0).StartService();
        await(() -> got.size() == 2);
        AdView adView = adView("p", "m", "s", 0);
        adView.StartService();
        await(() -> got.size() == 3);
        // Starting the same view again inside its interval gives AD_INTERVAL and no second ad.
        adView.StartService();
        await(() -> got.size() == 4);
        assertEquals(Arrays.asList("true failed " + AdInfoKey.AD_ID_NO_AD, "true failed " + AdInfoKey.AD_NOT_REQUIRED_VALUE,
                "true shown true", "true failed " + AdInfoKey.AD_INTERVAL), got);
        assertEquals(Arrays.asList(-700, -7000, -1000), Arrays.asList(AdInfoKey.AD_ID_NO_AD, AdInfoKey.AD_NOT_REQUIRED_VALUE, AdInfoKey.AD_INTERVAL));
        // a stopped view drops the answer still on its way
        AdView stopped = adView("p", "m", "s9", 0);
        stopped.StartService();
        // Idles the main looper until the s9 ad request has reached the server, so the stop lands
        // while its answer is still on its way.
        while (!hit("section=s9&media_type")) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        stopped.StopService();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Still four entries: the stopped view never reported the late answer.
        assertEquals(4, got.size());
    }
}
