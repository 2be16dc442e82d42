/*
 * Tests the ad adapter layer: AdProviderFactory picking an item class from a Creative.Sdk network
 * name and an optional AdItem, and a BaseSdkItem's path through load, bindView, clicks, detachView
 * and destroy. The helpers sdk, idle and loadAndBind are static so ZenvitecNativeItemsTest can
 * reuse them. Clicks are counted on a ZvTestViews.Recorder, and started activities are read from
 * the Robolectric application shadow. Tests that change static state, such as the personalized-ads
 * switch or Adchoice.defaultImageUrl, restore it in finally.
 */
package com.zenvitec.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.zenvitec.core.exception.AdBindException;
import com.zenvitec.core.exception.AdConfigException;
import com.zenvitec.core.model.AdItem;
import com.zenvitec.core.model.AdProviderFactory;
import com.zenvitec.core.model.Adchoice;
import com.zenvitec.core.model.adapter.*;
import com.zenvitec.core.model.banner.AdmobBannerItem;
import com.zenvitec.core.model.banner.BannerAdItem;
import com.zenvitec.core.model.banner.MopubBannerItem;
import com.zenvitec.core.model.base.BaseSdkItem;
import com.zenvitec.core.model.object.Creative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;

import standin.StandInAdServer;

@RunWith(RobolectricTestRunner.class)
public class ZenvitecCoreTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every creative shares the publisher id and article URL; only the network and placement vary,
     * and an empty placement is what makes some networks reject it.
     */
    static Creative.Sdk sdk(String network, String placement) {
        return new Creative.Sdk(network, "pub-1", placement, "https://news.example/article");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the recorder as listener, loads, drains the main looper and requires exactly one load
     * callback before binding, since binding before load throws AdBindException. Returns the
     * recorder so callers can count clicks.
     */
    static ZvTestViews.Recorder loadAndBind(BaseSdkItem item, Object holder) throws AdBindException {
        ZvTestViews.Recorder recorder = new ZvTestViews.Recorder();
        item.setListener(recorder);
        item.load();
        idle();
        assertEquals(item.getNetworkName(), 1, recorder.loaded);
        item.bindView(holder);
        idle();
        return recorder;
    }

    @Test
    public void factoryCreatesEachNetworksItemOrOptsOut() throws Exception {
        // With a null AdItem each network gives its native class, except FAN, which gives
        // FanBannerItem.
        String[][] natives = {{"ADMOB", "AdmobNativeItem"}, {"APPNEXT", "AppnextNativeItem"}, {"BAIDU", "BaiduNativeItem"},
                {"FAN", "FanBannerItem"}, {"MOPUB", "MopubNativeItem"}, {"MYTARGET", "MyTargetNativeItem"},
                {"OUTBRAIN", "OutbrainItem"}, {"YANDEX", "YandexNativeItem"}};
        for (String[] n : natives) {
            assertEquals(n[1], AdProviderFactory.create(app, sdk(n[0], "42"), null).getClass().getSimpleName());
        }
        // NativeAdItem's flag chooses FAN native or banner; a BannerAdItem chooses the banner
        // class for ADMOB and MOPUB.
        assertTrue(AdProviderFactory.create(app, sdk("FAN", "42"), new NativeAdItem(true)) instanceof FanNativeItem);
        assertTrue(AdProviderFactory.create(app, sdk("FAN", "42"), new NativeAdItem(false)) instanceof FanBannerItem);
        assertTrue(AdProviderFactory.create(app, sdk("ADMOB", "42"), new BannerAdItem()) instanceof AdmobBannerItem);
        assertTrue(AdProviderFactory.create(app, sdk("MOPUB", "42"), new BannerAdItem()) instanceof MopubBannerItem);

        // Each row must throw AdConfigException: an unknown network, APPNEXT asked for a banner,
        // ADMOB asked for an interstitial, and MOPUB, for which the loop passes an empty
        // placement.
        Object[][] rejected = {{"UNKNOWN", null}, {"APPNEXT", new BannerAdItem()}, {"ADMOB", new AdItem() {{ type = AdType.INTERSTITIAL; }}}, {"MOPUB", null}};
        for (Object[] r : rejected) {
            String placement = "MOPUB".equals(r[0]) ? "" : "42";
            try {
                AdProviderFactory.create(app, sdk((String) r[0], placement), (AdItem) r[1]);
                fail("created " + r[0]);
            } catch (AdConfigException e) {
                assertEquals("SdkItem is optoutted : " + r[0], e.getMessage());
            }
        }
    }

    @Test
    public void admobNativeLoadsBindsAndReportsClick() throws Exception {
        BaseSdkItem item = new AdmobNativeItem(app, sdk("ADMOB", "unit-7"));
        // The holder takes the item's own media view; binding at this point, before load, must
        // throw.
        ZvTestViews.Holder holder = new ZvTestViews.Holder(app, item.createMediaView(app));
        try {
            item.bindView(holder);
            fail("bound before load");
        } catch (AdBindException expected) {
        }
        ZvTestViews.Recorder recorder = loadAndBind(item, holder);
        Map<String, Object> map = item.toMap();
        assertEquals("Ad unit-7", holder.title.getText().toString());
        assertEquals("Personalized ad for unit-7", map.get("description"));
        assertEquals("Open", holder.cta.getText().toString());
        assertFalse(((String) map.get("imageUrl")).isEmpty());
        assertFalse(((String) map.get("iconUrl")).isEmpty());
        // A click on the bound title and a direct item.performClick both reach the same listener,
        // giving two clicks.
        holder.title.performClick();
        assertEquals(1, recorder.clicks);
        item.performClick(app);
        assertEquals(2, recorder.clicks);
        item.detachView();
        item.destroy();
    }

    @Test
    public void restrictPersonalizedAdsSendsNpa() throws Exception {
        // restrictPersonalizedAds is static, so the finally block switches it back to keep later
        // tests personalized.
        AdmobNativeItem.restrictPersonalizedAds();
        try {
            BaseSdkItem item = new AdmobNativeItem(app, sdk("ADMOB", "unit-8"));
            loadAndBind(item, new ZvTestViews.Holder(app, null));
            assertEquals("Non-personalized ad for unit-8", item.toMap().get("description"));
        } finally {
            AdmobNativeItem.allowPersonalizedAds();
        }
    }

    @Test
    public void fanNativeFlagPicksNativeAdElseBanner() throws Exception {
        for (boolean nativeFlag : new boolean[]{true, false}) {
            BaseSdkItem item = AdProviderFactory.create(app, sdk("FAN", "fan-9"), new NativeAdItem(nativeFlag));
            ZvTestViews.Holder holder = new ZvTestViews.Holder(app, item.createMediaView(app));
            ZvTestViews.Recorder recorder = loadAndBind(item, holder);
            // getNetworkName tells the two FAN classes apart.
            assertEquals(nativeFlag ? "FAN" : "FAN_BANNER", item.getNetworkName());
            assertEquals("Headline fan-9", holder.title.getText().toString());
            holder.cta.performClick();
            assertEquals(1, recorder.clicks);
            // After detachView the cta no longer reports clicks, so the count stays at one.
            item.detachView();
            holder.cta.performClick();
            assertEquals(1, recorder.clicks);
            item.destroy();
        }
    }

    @Test
    public void mopubNativeLoadsBindsClicksAndOpensPrivacyInfo() throws Exception {
        BaseSdkItem item = AdProviderFactory.create(app, sdk("MOPUB", "mp-3"), null);
        ZvTestViews.Holder holder = new ZvTestViews.Holder(app, null);
        ZvTestViews.Recorder recorder = loadAndBind(item, holder);
        assertEquals("MoPub ad mp-3", item.toMap().get("title"));
        assertEquals("Native ad for mp-3", holder.description.getText().toString());
        holder.performClick();
        assertEquals(1, recorder.clicks);
        // openPrivacyInfo starts an activity for a URI built from the placement.
        item.openPrivacyInfo(app);
        assertEquals("standin://mopub/mp-3/privacy", shadowOf(app).getNextStartedActivity().getDataString());
        item.detachView();
        holder.performClick();
        assertEquals(1, recorder.clicks);
        item.destroy();
    }

    @Test
    public void bannersLoadBindAndReportClick() throws Exception {
        // One LARGE_BANNER config is reused for both networks; the Slot holds the banner view as
        // its only child, and detachView removes it.
        BannerAdItem large = new BannerAdItem();
        large.size = BannerAdItem.BannerSize.LARGE_BANNER;
        for (String network : new String[]{"ADMOB", "MOPUB"}) {
            BaseSdkItem item = AdProviderFactory.create(app, sdk(network, "banner-1"), large);
            ZvTestViews.Slot slot = new ZvTestViews.Slot(app);
            ZvTestViews.Recorder recorder = loadAndBind(item, slot);
            assertEquals(1, slot.getChildCount());
            slot.getChildAt(0).performClick();
            assertEquals(network, 1, recorder.clicks);
            item.detachView();
            assertEquals(0, slot.getChildCount());
            item.destroy();
        }
    }

    @Test
    public void itemWhoseSdkNeverAnswersFailsAtTimeout() throws Exception {
        // An empty loadAd means the SDK never calls back, leaving the item's own timeout as the
        // only outcome.
        BaseSdkItem item = new AdmobBannerItem(app, sdk("ADMOB", "silent"), null) {
            @Override
            protected void loadAd() {
            }
        };
        ZvTestViews.Recorder recorder = new ZvTestViews.Recorder();
        item.setListener(recorder);
        item.load();
        // No failure by 6400 ms but one by 6600 ms, so the timeout falls between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6400));
        assertNull(recorder.failure);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("timeout", recorder.failure);
        assertEquals(0, recorder.loaded);
    }

    @Test
    public void adchoiceWithoutLinkHasNoViewWithLinkOpensOnTouch() throws Exception {
        StandInAdServer server = new StandInAdServer().start();
        String before = Adchoice.defaultImageUrl;
        // The icon URL points at a path on the test server; the assertion after the wait expects
        // that fetch to fail and the bundled icon to be used.
        Adchoice.defaultImageUrl = server.baseUrl() + "/zv/icn_adchoices.png";
        try {
            // Without a link URL, createView returns null even when the builder is clickable.
            assertNull(new Adchoice.AdchoiceBuilder().setClickable(true).build().createView(app));
            Adchoice.AdchoiceView view = new Adchoice.AdchoiceBuilder().setLinkUrl("https://privacy.example/x").build().createView(app);
            // Polls up to 250 times at 20 ms, about 5 s, and drains the looper each round so the
            // image callback can land.
            for (int i = 0; i < 250 && view.getDrawable() == null; i++) {
                Thread.sleep(20);
                idle();
            }
            assertNotNull("bundled icon after the icon fetch failed", view.getDrawable());
            long now = SystemClock.uptimeMillis();
            // A single ACTION_DOWN is enough to start an ACTION_VIEW intent for the link.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals("https://privacy.example/x", opened.getDataString());
        } finally {
            Adchoice.defaultImageUrl = before;
            server.stop();
        }
    }
}
