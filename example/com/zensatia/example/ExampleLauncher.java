/*
 * Runs the example end to end under Robolectric. It starts a local StandInAdServer, points the
 * UrlManager endpoints at it, and builds ExampleActivity through its setup lifecycle. It then
 * pumps the main looper until the activity reports its first ad or 15 seconds pass. Finally it
 * prints the recorded analytics events and the view tree under the ad container, and tears down
 * the activity and then the server.
 */
package com.zensatia.example;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorretec.android.network.UrlManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.locks.LockSupport;

import standin.AnalyticsLog;
import standin.StandInAdServer;

/**
 * The host's part: Robolectric starts WaPicApplication (from the manifest), then this starts the
 * example activity and runs the main looper until the banner rotation has shown an ad.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {
    @Test
    public void run() throws Exception {
        StandInAdServer server = new StandInAdServer().start();
        String base = server.baseUrl() + "/mz/";
        // The URL fields are static and are rewritten before the activity is built, so any request
        // the activity makes reads these values.
        UrlManager.SSP_URL = base + "ssp";
        UrlManager.CONF_URL = base + "conf";
        UrlManager.PKG_TARGET_URL = base + "pkgtarget";
        UrlManager.OMSDK_JS_URL = base + "omsdk.js";
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());

        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        ExampleActivity activity = controller.get();
        // Wall-clock deadline of 15000 ms; each pass idles the main looper to run posted tasks,
        // then sleeps 20 ms (20_000_000 ns) so background threads can progress.
        long end = System.currentTimeMillis() + 15000;
        while (!activity.firstAdShown && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(20_000_000);
        }
        // One more idle runs anything posted after the loop's last check, for example when the
        // deadline ended the loop.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("events (provider action label):");
        for (String e : AnalyticsLog.events) System.out.println("  " + e);
        System.out.println("ad container shows:");
        print(activity.findViewById(ExampleActivity.AD_CONTAINER), "  ");
        System.out.println(activity.firstAdShown ? "an ad was shown" : "no ad was shown");
        // The activity goes through pause, stop and destroy before the server stops.
        controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * Prints one line per view, depth first, indenting each child level by two more spaces;
     * TextViews add their text and ImageViews their drawable's intrinsic size, e.g. "ImageView
     * image 320x50".
     */
    static void print(View v, String indent) {
        String what = v.getClass().getSimpleName();
        if (v instanceof TextView) what += " \"" + ((TextView) v).getText() + "\"";
        if (v instanceof ImageView) {
            Drawable d = ((ImageView) v).getDrawable();
            what += d == null ? " (no image)" : " image " + d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight();
        }
        System.out.println(indent + what);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
}
