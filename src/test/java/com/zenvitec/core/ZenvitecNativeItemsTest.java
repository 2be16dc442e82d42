/*
 * Covers the remaining native adapters, Appnext, Baidu, myTarget, Yandex and Outbrain, through the
 * factory and the static ZenvitecCoreTest helpers. Each test binds into the Holder field of its
 * own test instance. loadBindCheck asserts that the title appears in both the holder and toMap,
 * that description is non-empty and that imageUrl matches. Besides load, bind and click, the tests
 * cover empty-placement rejection, an empty-slot load failure, the Appnext consent parameter, the
 * AppMetrica key check and where Outbrain clicks navigate.
 */
package com.zenvitec.core;

import static com.zenvitec.core.ZenvitecCoreTest.idle;
import static com.zenvitec.core.ZenvitecCoreTest.loadAndBind;
import static com.zenvitec.core.ZenvitecCoreTest.sdk;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.browser.customtabs.CustomTabsIntent;

import com.appnext.base.Appnext;
import com.zenvitec.core.exception.AdConfigException;
import com.zenvitec.core.model.AdProviderFactory;
import com.zenvitec.core.model.adapter.AppnextNativeItem;
import com.zenvitec.core.model.adapter.MyTargetNativeItem;
import com.zenvitec.core.model.adapter.YandexNativeItem;
import com.zenvitec.core.model.base.BaseSdkItem;
import com.zenvitec.core.util.SdkUtils;
import com.zenvitec.core.view.LandingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ZenvitecNativeItemsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Rebuilt with each test instance, so every test binds into a fresh holder; a test that needs
     * a second binding builds its own.
     */
    private final ZvTestViews.Holder holder = new ZvTestViews.Holder(app, null);

    /**
     * Returns the recorder for click checks; the description is only required to be non-empty.
     */
    private ZvTestViews.Recorder loadBindCheck(BaseSdkItem item, String title, String image) throws Exception {
        ZvTestViews.Recorder recorder = loadAndBind(item, holder);
        Map<String, Object> map = item.toMap();
        assertEquals(title, holder.title.getText().toString());
        assertEquals(title, map.get("title"));
        assertFalse(((String) map.get("description")).isEmpty());
        assertEquals(image, map.get("imageUrl"));
        return recorder;
    }

    @Test
    public void appnextLoadsBindsClicksAndRejectsEmptyPlacement() throws Exception {
        BaseSdkItem item = AdProviderFactory.create(app, sdk("APPNEXT", "an-1"), null);
        ZvTestViews.Recorder recorder = loadBindCheck(item, "Appnext an-1", "standin://appnext/wide/an-1.png");
        assertEquals("Install", holder.cta.getText().toString());
        // Clicks go through the cta, and after detachView they are no longer counted.
        holder.cta.performClick();
        assertEquals(1, recorder.clicks);
        item.detachView();
        holder.cta.performClick();
        assertEquals(1, recorder.clicks);
        item.destroy();
        // An empty placement is rejected in the constructor, before any load.
        assertThrows(AdConfigException.class, () -> new AppnextNativeItem(app, sdk("APPNEXT", "")));
    }

    @Test
    public void appnextConsentSwitches() {
        // Consent is read back from Appnext as the string param true or false.
        AppnextNativeItem.grantConsent();
        assertEquals("true", Appnext.getParam("consent"));
        AppnextNativeItem.revokeConsent();
        assertEquals("false", Appnext.getParam("consent"));
    }

    @Test
    public void baiduLoadsBindsAndClicks() throws Exception {
        BaseSdkItem item = AdProviderFactory.create(app, sdk("BAIDU", "11"), null);
        ZvTestViews.Recorder recorder = loadBindCheck(item, "DU ad 11", "standin://du/image/11.jpg");
        assertEquals("Short description 11", item.toMap().get("description"));
        // For Baidu, a click on the holder root counts, and it stops counting after detachView.
        holder.performClick();
        assertEquals(1, recorder.clicks);
        item.detachView();
        holder.performClick();
        assertEquals(1, recorder.clicks);
    }

    @Test
    public void myTargetLoadsBindsClicksAndEmptySlotFails() throws Exception {
        BaseSdkItem item = AdProviderFactory.create(app, sdk("MYTARGET", "123"), null);
        ZvTestViews.Recorder recorder = loadBindCheck(item, "myTarget 123", "standin://mytarget/image/123.jpg");
        holder.title.performClick();
        assertEquals(1, recorder.clicks);

        // Placement 0 loads no ad: the failure message names the slot, and no load callback
        // arrives.
        BaseSdkItem empty = new MyTargetNativeItem(app, sdk("MYTARGET", "0"));
        ZvTestViews.Recorder failed = new ZvTestViews.Recorder();
        empty.setListener(failed);
        empty.load();
        idle();
        assertEquals("No ad for slot 0", failed.failure);
        assertEquals(0, failed.loaded);
    }

    @Test
    public void yandexLoadsBindsAndClickOpensAd() throws Exception {
        BaseSdkItem item = AdProviderFactory.create(app, sdk("YANDEX", "R-M-1"), null);
        loadAndBind(item, holder);
        assertEquals("Yandex R-M-1", holder.title.getText().toString());
        assertEquals("18+", holder.regulation.getText().toString());
        assertEquals("Warning for R-M-1", holder.disclaimer.getText().toString());
        // The cta opens an activity with a URI built from the placement.
        holder.cta.performClick();
        assertEquals("standin://yandex/click/R-M-1", shadowOf(app).getNextStartedActivity().getDataString());
        assertThrows(AdConfigException.class, () -> new YandexNativeItem(app, sdk("YANDEX", "")));
    }

    @Test
    public void initAppMetricaNeedsKey() {
        // An empty key throws and leaves SdkUtils.appMetricaInitialized false; a non-empty key
        // sets it.
        assertThrows(IllegalArgumentException.class, () -> YandexNativeItem.initAppMetrica(app, ""));
        assertFalse(SdkUtils.appMetricaInitialized);
        YandexNativeItem.initAppMetrica(app, "metrica-key");
        assertTrue(SdkUtils.appMetricaInitialized);
    }

    @Test
    public void outbrainOrganicClickOpensLandingScreenPaidOpensCustomTab() throws Exception {
        // Placement SDK_1 gives an organic item. A click opens LandingActivity, whose EXTRA_URL
        // holds the click URL with the creative's article URL encoded as its ref parameter.
        BaseSdkItem item = AdProviderFactory.create(app, sdk("OUTBRAIN", "SDK_1"), null);
        ZvTestViews.Recorder recorder = loadBindCheck(item, "Source SDK_1", "standin://outbrain/SDK_1/0/thumb.jpg");
        assertNotNull(item.getDefaultIcon());
        holder.title.performClick();
        assertEquals(1, recorder.clicks);
        Intent landing = shadowOf(app).getNextStartedActivity();
        assertEquals(LandingActivity.class.getName(), landing.getComponent().getClassName());
        String url = "standin://outbrain/SDK_1/0/click?ref=https%3A%2F%2Fnews.example%2Farticle";
        assertEquals(url, landing.getStringExtra(LandingActivity.EXTRA_URL));
        // Building LandingActivity from that intent shows its WebView, the first child of the
        // content view, loading exactly that URL.
        LandingActivity activity = Robolectric.buildActivity(LandingActivity.class, landing).setup().get();
        WebView web = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        item.detachView();

        // Placement SDK_paid opens the matching URL through a Custom Tabs ACTION_VIEW intent
        // instead, recognised by its EXTRA_SESSION extra.
        BaseSdkItem paid = AdProviderFactory.create(app, sdk("OUTBRAIN", "SDK_paid"), null);
        ZvTestViews.Holder paidHolder = new ZvTestViews.Holder(app, null);
        loadAndBind(paid, paidHolder);
        paidHolder.cta.performClick();
        Intent tab = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));
        assertEquals(url.replace("SDK_1", "SDK_paid"), tab.getDataString());
        // The AdChoices link is the disclosure click URL for the paid placement.
        assertEquals("standin://outbrain/SDK_paid/0/disclosure/click", paid.getAdChoices("key").getLinkUrl());
    }
}
