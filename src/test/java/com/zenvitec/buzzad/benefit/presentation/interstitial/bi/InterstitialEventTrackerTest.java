/*
 * Checks that InterstitialEventTracker sends each tracked event as one request to the server's
 * /buzzad/bi/event path, with unit, type and name as query parameters and the attributes as JSON.
 * The io scheduler is replaced by trampoline, so both requests are recorded by the time trackEvent
 * returns and can be counted without waiting. The server is stopped in finally, and tearDown
 * resets the RxJava hooks.
 */
package com.zenvitec.buzzad.benefit.presentation.interstitial.bi;

import static org.junit.Assert.*;

import com.zenvitec.buzzad.benefit.BuzzAdBenefit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import standin.StandInAdServer;

@RunWith(RobolectricTestRunner.class)
public class InterstitialEventTrackerTest {
    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void sendsEventWithClassAttributes() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        StandInAdServer server = new StandInAdServer().start();
        BuzzAdBenefit.serverUrl = server.baseUrl();
        try {
            InterstitialEventTracker tracker = new InterstitialEventTracker("unit1");
            tracker.trackEvent(InterstitialEventTracker.EventType.INTERSTITIAL_SHOW, InterstitialEventTracker.EventName.FEED_ENTRY);
            // caller attributes are kept, but the class id and version overwrite theirs
            tracker.trackEvent(InterstitialEventTracker.EventType.INTERSTITIAL_CLICK, InterstitialEventTracker.EventName.FEED_ENTRY,
                    Map.of("event_class_id", "mine", "slot", 2));
            // One request per trackEvent call, recorded in call order.
            assertEquals(2, server.requests.size());
            // Paths are URL-decoded before matching, so the JSON quotes compare literally; each
            // event type carries its own event_class_id, compared here exactly as given.
            String show = URLDecoder.decode(server.requests.get(0), StandardCharsets.UTF_8);
            assertTrue(show, show.startsWith("/buzzad/bi/event?unit_id=unit1&event_type=interstitial_show&event_name=feed_entry&attributes="));
            assertTrue(show, show.contains("\"event_class_id\":\"20c495dc-e9bb-428c-888c-80a836f94797\"") && show.contains("\"event_class_version\":1"));
            String click = URLDecoder.decode(server.requests.get(1), StandardCharsets.UTF_8);
            assertTrue(click, click.contains("event_type=interstitial_click") && click.contains("\"slot\":2")
                    && click.contains("\"event_class_id\":\"46230a10-a768-4cec-a944-f41a093b38de\"") && !click.contains("mine"));
        } finally {
            server.stop();
        }
    }
}
