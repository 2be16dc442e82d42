/*
 * Tests the shared helpers under Robolectric, mostly by driving the main looper's clock and
 * reading shadow state. The cases cover chunked logging, the 3D flip centre, click debouncing, the
 * image cache and its expiry, device and network checks, browser intent choice, viewability timing
 * and the UI image loaders. Server-backed cases rely on MzTestBase's server, base and await, and
 * check the recorded request paths. BrowserUtl's list and MzLog.ISLOG are static, so the tests
 * that change them set them back before they end.
 */
package com.mz.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mz.common.ui.UILoad;
import com.mz.common.utils.BrowserUtl;
import com.mz.common.utils.Viewability;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class MzCommonTest extends MzTestBase {

    @Test
    public void logWritesDebugErrorAndWarningInChunks() {
        // ISLOG is static, so the finally block turns it off again even if logging throws.
        MzLog.ISLOG = true;
        try {
            MzLog.d("debug");
            MzLog.i("info");
            MzLog.e("error");
            MzLog.w(new String(new char[3500]).replace('\0', 'w'));
        } finally {
            MzLog.ISLOG = false;
        }
        List<String> logs = new ArrayList<>();
        // Only the priority and message length are kept: 3 is DEBUG, 6 ERROR and 5 WARN, and no
        // INFO entry appears. The 3500-character warning is split into a 3000-character and a
        // 500-character chunk.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MZ_")) logs.add(item.type + ":" + item.msg.length());
        assertEquals(Arrays.asList("3:5", "6:5", "5:3000", "5:500"), logs);
    }

    @Test
    public void flipTurnsAboutTheGivenCentre() {
        // Turns from 0 to 90 degrees about the point (50, 20); at half time the matrix must still
        // map that point onto itself, within 0.01.
        Flip3dAnimation flip = new Flip3dAnimation(0, 90, 50, 20);
        flip.initialize(100, 40, 100, 40);
        Transformation t = new Transformation();
        flip.applyTransformation(0.5f, t);
        float[] p = {50, 20};
        t.getMatrix().mapPoints(p);
        assertEquals(50, p[0], 0.01);
        assertEquals(20, p[1], 0.01);
    }

    @Test
    public void delayClickBlocksClicksForThreeSeconds() {
        AtomicInteger clicks = new AtomicInteger();
        // The second call falls inside the three-second block and is dropped, so the count stays
        // at 1.
        MZBtnUtils.setDelayClick(() -> clicks.incrementAndGet() > 0);
        MZBtnUtils.setDelayClick(() -> clicks.incrementAndGet() > 0);
        assertEquals(1, clicks.get());
        // Advancing the main looper by three seconds lifts the block, so the next click runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MZBtnUtils.setDelayClick(() -> clicks.incrementAndGet() > 0);
        assertEquals(2, clicks.get());
    }

    /**
     * Runs ImageFileSave on a worker thread and takes arg1 from the main-looper message it sends;
     * -1 marks "no answer yet". In these cases 0 means the file was saved or already cached, and 1
     * means it failed.
     */
    private int saveImage(String url, String name, File dir) throws Exception {
        AtomicInteger arg1 = new AtomicInteger(-1);
        Handler h = new Handler(Looper.getMainLooper(), m -> { arg1.set(m.arg1); return true; });
        Thread t = new Thread(() -> MZUtils.ImageFileSave(ctx, url, name, h, dir.getPath(), ""));
        t.start();
        t.join(5000);
        await(() -> arg1.get() >= 0);
        return arg1.get();
    }

    @Test
    public void imageFileSaveDownloadsOnceAndAgainWhenExpired() throws Exception {
        File dir = new File(ctx.getCacheDir(), "mz");
        dir.mkdirs();
        String url = base + "img/cached.png";
        assertEquals(0, saveImage(url, "cached.png", dir));
        assertTrue(new File(dir, "cached.png").isFile());
        // The file already exists, so the second call answers 0 without another request.
        assertEquals(0, saveImage(url, "cached.png", dir));
        assertEquals(1, server.requests.size());
        // Storing "1" under the file name makes the cached copy count as expired, so the next call
        // downloads it again and the request count rises to 2.
        MZUtils.SetPreference(ctx, "cached.png", "1");
        assertEquals(0, saveImage(url, "cached.png", dir));
        assertEquals(2, server.requests.size());
        assertTrue(new File(dir, "cached.png").isFile());
        // A missing image on the server gives result 1.
        assertEquals(1, saveImage(base + "nothing.png", "other.png", dir));
    }

    @Test
    public void deviceAndNetworkInfo() {
        // The device header begins with the model and a space, and the model itself has no spaces.
        assertTrue(MZUtils.getDeviceHeader().startsWith(MZUtils.getModel() + " "));
        assertFalse(MZUtils.getModel().contains(" "));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // 36 characters is the hyphenated text form of a UUID; the phone-state permission is
        // granted first.
        assertEquals(36, MZUtils.getUUid(ctx).length());
        assertTrue(MZUtils.networkCheck(ctx) && MZUtils.isOnline(ctx));
        assertTrue(MZUtils.isForeground(ctx));
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "gps,network");
        assertTrue(MZUtils.chkGpsService(ctx));
        // The leading space is dropped and a "#" is added.
        assertEquals("#fff", MZUtils.checkColorFormat(" fff"));
        // 175.5 with a step of 50 gives 150 (3 × 50), below the value rather than the nearer 200.
        assertEquals(150, MZUtils.nearSize(50, 175.5f));
        WebView web = new WebView(ctx);
        // The call is posted through the handler, so the looper must idle before the URL is
        // loaded; the arguments are quoted and joined with ", ".
        MZUtils.javascriptCall(new Handler(Looper.getMainLooper()), web, "f", "a", "b", "c");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:f('a', 'b', 'c')", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Asserts that callBrowser handled the URL and returns the intent it started.
     */
    private Intent browse(String url) {
        assertTrue(BrowserUtl.callBrowser(ctx, url));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void callBrowserPicksTheIntentForTheUrl() {
        assertEquals(Intent.ACTION_DIAL, browse("tel:123").getAction());
        assertEquals(Intent.ACTION_SENDTO, browse("sms:123").getAction());
        // An intent: URI with a package becomes a market details link for that package.
        assertEquals("market://details?id=com.example.app",
                browse("intent://x#Intent;scheme=app;package=com.example.app;end").getDataString());
        assertEquals(Intent.ACTION_VIEW, browse("market://details?id=a").getAction());
        // init restores the default list, whose first entry is Chrome in package^activity form.
        BrowserUtl.init();
        assertEquals("com.android.chrome", browse("https://ad.example/").getComponent().getPackageName());
        // an entry with an empty package is skipped, the next entry is used
        BrowserUtl.add("^com.bad.Main");
        BrowserUtl.add("com.example.browser");
        Intent intent = browse("https://ad.example/");
        assertEquals("com.example.browser", intent.getPackage());
        assertNull(intent.getComponent());
        BrowserUtl.init();
    }

    @Test
    public void viewabilityReportsVisibleThenImpressionAfterTheCheckTime() {
        // The view is laid out at 100 × 50 in a live activity so that it measures as fully
        // visible.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(100, 50));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> got = new ArrayList<>();
        Viewability v = new Viewability(activity);
        v.setViewAbleListener(new Viewability.ViewAbleListener() {
            public void visible(int percent) { got.add("visible " + percent); }
            public void impression() { got.add("impression"); }
            public void hide() { got.add("hide"); }
        });
        // An impression needs the view to stay visible for the check time; visibility itself is
        // reported on the first check, before 600 ms.
        v.setImpressionCheckTime(1000);
        v.request(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(Arrays.asList("visible 100"), got);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Arrays.asList("visible 100", "impression"), got);
        // a later check reports no second impression
        v.visibleCheck();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(3, got.size());
        // After destroy no further checks run, so the count stays at 3.
        v.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(3, got.size());
        // hidden before the check time: no impression; shown again, a new full check
        got.clear();
        v.setImpressionCheckTime(2000);
        v.request(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Hidden at 600 ms, before the 2000 ms check time, so "hide" is reported and no
        // impression.
        view.setVisibility(View.INVISIBLE);
        v.visibleCheck();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList("visible 100", "hide"), got);
        view.setVisibility(View.VISIBLE);
        v.visibleCheck();
        // After the view is shown again the full 2000 ms restarts: 1900 ms is not enough, but 2100
        // ms is.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(Arrays.asList("visible 100", "hide", "visible 100"), got);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("impression", got.get(3));
    }

    /**
     * The handler keeps the obj of the first message it gets, and the helper waits until it is
     * set.
     */
    private Object image(java.util.function.Consumer<Handler> load) {
        Object[] out = {null};
        load.accept(new Handler(Looper.getMainLooper(), m -> { out[0] = m.obj; return true; }));
        await(() -> out[0] != null);
        return out[0];
    }

    @Test
    public void uiLoadDeliversEachImage() {
        String url = base + "img/";
        assertTrue(image(h -> new UILoad().requestLogoImageLoader(url, ctx, h)) instanceof Bitmap);
        assertTrue(image(h -> new UILoad().requestCloseImageLoader(ctx, url, new LinearLayout(ctx), "close", h)) instanceof Bitmap);
        assertTrue(image(h -> new UILoad().requestCloseImageLoader(ctx, new RelativeLayout(ctx), h)) instanceof Bitmap);
        assertTrue(image(h -> new UILoad().requestImageLoader(ctx, url, "mute", h)) instanceof Bitmap);
        // Both close loaders fetch close_high.png; the RelativeLayout form takes no URL but still
        // reaches the same path.
        assertEquals(Arrays.asList("/mz/img/logo.png", "/mz/img/close_high.png", "/mz/img/close_high.png", "/mz/img/mute.png"), server.requests);
    }
}
