/*
 * Drives the OM wrappers through request, session and playback calls and checks two records. The
 * first is the callback strings gathered in got. The second is the event names the AdSession class
 * keeps for its last session. requested() wires a request listener and a session listener, calls
 * request(), and waits for the first callback before a test goes on. In the callbacks 0 means the
 * step went ahead and 1 means it could not, as in the no-network and missing-verification cases.
 */
package com.mz.common.om;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import com.iab.omid.library.cjnet.adsession.AdSession;
import com.iab.omid.library.cjnet.adsession.media.PlayerState;
import com.iab.omid.library.cjnet.adsession.media.Position;
import com.mz.common.MzTestBase;
import com.mz.common.network.data.DataVerification;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OMTest extends MzTestBase {
    /**
     * JUnit builds a new instance per test, so this list starts empty every time.
     */
    private final List<String> got = new ArrayList<>();

    private <T extends OMCommon> T requested(T om) {
        om.setRequestListener(r -> got.add("request " + r));
        om.setSessionListener(new OMCommon.SessionListener() {
            @Override
            public void onStart(int s) {
                got.add("start " + s);
            }

            @Override
            public void onFinish(int f) {
                got.add("finish " + f);
            }
        });
        om.request();
        // Callbacks come through the main looper, so waiting for the first entry guarantees the
        // request outcome is known before the next calls.
        await(() -> !got.isEmpty());
        return om;
    }

    private static ArrayList<DataVerification> verifications() {
        return new ArrayList<>(Arrays.asList(new DataVerification("omid", "vendor1", "p=1", "https://v.example/verify.js")));
    }

    @Test
    public void htmlBannerInjectsTheScriptAndRunsASession() {
        OMBanner_Webview om = requested(new OMBanner_Webview(ctx));
        WebView web = new WebView(ctx);
        // The HTML handed to the WebView holds the fetched script text and a src for each
        // verification URL. The shadow's last loadDataWithBaseURL call exposes it.
        assertTrue(om.onLoadInWebview(web, "<html><body>ad</body></html>", verifications()));
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("var omidStandIn=") && html.contains("src='https://v.example/verify.js'"));
        om.createOmObject(web);
        om.sessionStart();
        om.loaded(null);
        om.impression();
        om.sessionFinish();
        // Session callbacks arrive through the looper, so the test waits for request, start and
        // finish before comparing.
        await(() -> got.size() == 3);
        assertEquals(Arrays.asList("request 0", "start 0", "finish 0"), got);
        // events keeps the calls that reached the session in order. The comparison therefore
        // checks both that none were dropped and the order they ran in.
        assertEquals(Arrays.asList("registerAdView", "start", "loaded", "impression", "finish"), AdSession.last.events);
    }

    @Test
    public void nativeBannerNeedsVerificationResources() {
        OMBanner_Native om = requested(new OMBanner_Native(ctx));
        // Before setVerification this banner cannot start: this createOmObject and sessionStart
        // produce the "start 1" entry.
        om.createOmObject(new View(ctx));
        om.sessionStart();
        assertTrue(om.setVerification(verifications()));
        om.createOmObject(new View(ctx));
        // The obstruction is recorded with purpose OTHER, as the expected events show.
        om.addFriendlyObstruction(new View(ctx));
        om.sessionStart();
        om.impression();
        om.sessionFinish();
        await(() -> got.size() == 4);
        assertEquals(Arrays.asList("request 0", "start 1", "start 0", "finish 0"), got);
        // The vendor key from the verification list ends up as the first resource of the session
        // context.
        assertEquals("vendor1", AdSession.last.context.resources.get(0).vendorKey);
        assertEquals(Arrays.asList("registerAdView", "addFriendlyObstruction OTHER", "start", "impression", "finish"), AdSession.last.events);
    }

    @Test
    public void nativeVideoReportsPlaybackEvents() {
        OMVideo_native om = requested(new OMVideo_native(ctx));
        om.setVerification(verifications());
        // Both flags, the 5.0 offset and PREROLL reappear in the loaded event string.
        om.setting(true, 5f, Position.PREROLL, true);
        om.createOmObject(new View(ctx));
        om.sessionStart();
        om.loaded();
        // This one call records three events: playerStateChange NORMAL, volumeChange 0.5, then
        // impression.
        om.impression(PlayerState.NORMAL, 0.5f);
        // Recorded as "start -1.0 0.5": duration comes first and volume second, and a zero
        // duration becomes -1.0. In the next test, start(1f, 15f) becomes "start 15.0 1.0".
        om.start(0.5f, 0f);
        om.firstQuartile();
        om.midpoint();
        om.thirdQuartile();
        om.pause();
        om.resume();
        om.bufferStart();
        om.bufferFinish();
        om.volumeChange(0.25f);
        om.playerStateChange(PlayerState.FULLSCREEN);
        om.skipped();
        om.complete();
        om.sessionFinish();
        // Only request, start and finish reach got; the playback calls show up only in the
        // AdSession events.
        await(() -> got.size() == 3);
        assertEquals(Arrays.asList("registerAdView", "start", "loaded skippable 5.0 autoPlay=true PREROLL",
                "playerStateChange NORMAL", "volumeChange 0.5", "impression", "start -1.0 0.5", "firstQuartile", "midpoint",
                "thirdQuartile", "pause", "resume", "bufferStart", "bufferFinish", "volumeChange 0.25",
                "playerStateChange FULLSCREEN", "skipped", "complete", "finish"), AdSession.last.events);
    }

    /**
     * Builds an OMVideo with only a session listener. Unlike requested(), it does not call
     * request.
     */
    private OMVideo video() {
        OMVideo om = new OMVideo(ctx);
        om.setSessionListener(new OMVideo.SessionListener() {
            @Override
            public void onFinish(int result) {
                got.add("finish " + result);
            }

            @Override
            public void onStart(int result) {
                got.add("start " + result);
            }
        });
        return om;
    }

    @Test
    public void videoStartsItsOwnSessionOnceTheScriptArrives() {
        OMVideo om = video();
        om.setting(false, 0f, Position.STANDALONE, false);
        om.setVerification(verifications());
        // The session starts by itself once request(View) has the script, reported as "start 0",
        // with no createOmObject or sessionStart call.
        om.request(new View(ctx));
        await(() -> !got.isEmpty());
        om.loaded();
        om.impression(PlayerState.NORMAL, 1f);
        om.start(1f, 15f);
        om.complete();
        om.sessionFinish();
        // No await before this check, so "finish 0" is added as sessionFinish runs.
        assertEquals(Arrays.asList("start 0", "finish 0"), got);
        assertEquals("ExamplePartner", AdSession.last.context.partner.name);
        assertEquals(Arrays.asList("registerAdView", "start", "loaded nonskippable autoPlay=false STANDALONE",
                "playerStateChange NORMAL", "volumeChange 1.0", "impression", "start 15.0 1.0", "complete", "finish"), AdSession.last.events);
    }

    @Test
    public void noNetworkFailsTheRequest() {
        // No active network from the start, so the script request fails with 1.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        OMBanner_Webview om = requested(new OMBanner_Webview(ctx));
        assertEquals(Arrays.asList("request 1"), got);
        om.createOmObject(new View(ctx));
        // After the failed request, createOmObject builds no ad events object.
        assertNull(om.adEvents);
        OMVideo video = video();
        video.request(new View(ctx));
        // The video wrapper reports the same failure through onStart, giving the second entry
        // "start 1".
        await(() -> got.size() == 2);
        assertEquals("start 1", got.get(1));
    }
}
