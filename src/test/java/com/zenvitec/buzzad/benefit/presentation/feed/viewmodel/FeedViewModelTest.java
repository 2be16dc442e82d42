/*
 * Exercises FeedViewModel against a FeedObjectsHolder with one article and one ad under unit
 * feed10. BuzzAdBenefit is pointed at a fresh StandInAdServer for each test. Tests read LiveData
 * values after idling the main looper, and the reward tests swap RxJava's io scheduler for
 * trampoline so network work runs inline. tearDown stops the server, clears the static user
 * profile and resets the RxJava hooks, because all three are global and would otherwise carry into
 * later tests.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.viewmodel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.UserProfile;
import com.zenvitec.buzzad.benefit.core.point.PointManager;
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase;
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedObjectsHolder;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import standin.StandInAdServer;

@RunWith(RobolectricTestRunner.class)
public class FeedViewModelTest {
    private StandInAdServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInAdServer().start();
        BuzzAdBenefit.serverUrl = server.baseUrl();
    }

    @After
    public void tearDown() {
        server.stop();
        BuzzAdBenefit.userProfile = null;
        RxJavaPlugins.reset();
    }

    /**
     * Only feed10 has a holder entry, so any other unit id gives a view model with no feed items.
     * A null pointManager sends the base reward to getReceivedBaseReward; a PointManager sends it
     * to the bridge LiveData instead.
     */
    private FeedViewModel viewModel(String unitId, PointManager pointManager) {
        FeedObjectsHolder holder = new FeedObjectsHolder(Map.of("feed10",
                new FeedObjectsHolder.Entry(List.of(new NativeArticle()), List.of("ad"))));
        return new FeedViewModel(new FeedConfig(unitId), holder, null, new FeedRemoteConfig(unitId),
                new BaseRewardUseCase(), pointManager);
    }

    /**
     * Counts recorded request paths by prefix; recorded paths include their query strings.
     */
    private long count(String path) {
        return server.requests.stream().filter(r -> r.startsWith(path)).count();
    }

    @Test
    public void feedStateAndBannerConfigSetOnMainThread() throws Exception {
        FeedViewModel vm = viewModel("feed10", null);
        assertTrue(vm.hasFeedItems() && vm.hasFeedAds() && vm.hasFeedArticles());
        assertFalse(vm.hasCpsAds());
        assertEquals(1, vm.getArticles().getValue().size());
        // the config arrives on an io thread; the value is set once observed on the main looper
        for (int i = 0; i < 100 && vm.getBannerConfig().getValue() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(vm.getBannerConfig().getValue());
        // Any unit other than feed10 finds no holder entry.
        assertFalse(viewModel("other", null).hasFeedItems());
    }

    @Test
    public void baseRewardRequestedAndDelivered() {
        // Trampoline runs the reward calls on the test thread, so a single looper idle afterwards
        // delivers the posted value.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        BuzzAdBenefit.userProfile = new UserProfile("u1", "ad1", "dev1");
        FeedViewModel vm = viewModel("feed10", null);
        vm.requestBaseRewardIfAvailable();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(10), vm.getReceivedBaseReward().getValue());
        assertNull(vm.getBridgePointReceivedBaseReward().getValue());
        // The request carries the profile's three ids, the unit id and amount 10, the same value
        // delivered to the LiveData.
        assertTrue(server.requests.contains("/buzzad/reward/request?user_id=u1&ad_id=ad1&device_id=dev1&unit_id=feed10&amount=10"));

        // With a PointManager the same amount goes to the bridge LiveData, and the plain one stays
        // null.
        FeedViewModel bridged = viewModel("feed10", new PointManager(true));
        bridged.requestBaseRewardIfAvailable();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(10), bridged.getBridgePointReceivedBaseReward().getValue());
        assertNull(bridged.getReceivedBaseReward().getValue());
    }

    @Test
    public void noProfileOrZeroAmountRequestsNothing() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // With no user profile, no reward request of either kind is made.
        viewModel("feed10", null).requestBaseRewardIfAvailable();
        assertEquals(0, count("/buzzad/reward/"));

        // An empty ad id in the profile also suppresses every reward request.
        BuzzAdBenefit.userProfile = new UserProfile("u1", "", "dev1");
        viewModel("feed10", null).requestBaseRewardIfAvailable();
        assertEquals(0, count("/buzzad/reward/"));

        BuzzAdBenefit.userProfile = new UserProfile("u1", "ad1", "dev1");
        // Unit feed still queries /buzzad/reward/base but issues no /buzzad/reward/request and
        // delivers no value, which is the zero-amount case.
        FeedViewModel vm = viewModel("feed", null);
        vm.requestBaseRewardIfAvailable();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count("/buzzad/reward/base"));
        assertEquals(0, count("/buzzad/reward/request"));
        assertNull(vm.getReceivedBaseReward().getValue());
    }
}
