/*
 * Holds the feed screen's state as LiveData: the unit's cached articles, a banner config from
 * remote config, and the amount of any base reward granted. Construction copies articles from the
 * feed objects holder and starts the banner load. The UI has to call requestBaseRewardIfAvailable
 * itself. A base reward goes through three steps: fetch, request, then a point-activation check.
 * That check decides which of two LiveData receives the amount.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.core.models.BaseReward
import com.zenvitec.buzzad.benefit.core.point.PointManager
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedObjectsHolder
import com.zenvitec.buzzad.benefit.presentation.feed.FeedRemoteConfig
import com.zenvitec.buzzad.benefit.presentation.feed.config.FeedBannerConfig
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint
import com.zenvitec.lib.BuzzLog
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

@SuppressLint("CheckResult")
internal class FeedViewModel(
    private val feedConfig: FeedConfig,
    private val feedObjectsHolder: FeedObjectsHolder?,
    private val cpsObjectsHolder: FeedObjectsHolder?,
    private val feedRemoteConfig: FeedRemoteConfig,
    private val baseRewardUseCase: BaseRewardUseCase,
    private val pointManager: PointManager?,
) : ViewModel() {
    /**
     * Set on the main thread with the granted amount when activation is false or there is no point
     * manager.
     */
    val receivedBaseReward: MutableLiveData<Int> = MutableLiveData()
    /**
     * Gets the amount instead of receivedBaseReward when the point manager reports activation, so
     * each grant sets only one of the two.
     */
    val bridgePointReceivedBaseReward: MutableLiveData<Int> = MutableLiveData()

    var entryPoint: EntryPoint? = null

    val totalReward: MutableLiveData<Int> = MutableLiveData(0)
    val articles: MutableLiveData<List<NativeArticle>> = MutableLiveData()
    var bannerConfig: MutableLiveData<FeedBannerConfig> = MutableLiveData()

    init {
        // Copies the holder's articles into a new list. If the holder, the unit's entry or its
        // article list is null, articles stays unset rather than empty.
        feedObjectsHolder?.get(feedConfig.unitId)?.articles?.let {
            articles.value = it.toList()
        }
        loadBannerConfig()
    }

    /**
     * Each check reads the holder again on every call, and a null anywhere in the chain counts as
     * false.
     */
    fun hasFeedItems(): Boolean = hasFeedAds() || hasFeedArticles()

    fun hasFeedAds(): Boolean =
        feedObjectsHolder?.get(feedConfig.unitId)?.ads?.isNotEmpty() == true

    fun hasCpsAds(): Boolean =
        cpsObjectsHolder?.get(feedConfig.unitId)?.ads?.isNotEmpty() == true

    fun hasFeedArticles(): Boolean =
        feedObjectsHolder?.get(feedConfig.unitId)?.articles?.isNotEmpty() == true

    fun requestBaseRewardIfAvailable() {
        // Fetches only when a profile exists and both the user id and the ad id are non-null and
        // non-empty. Otherwise it returns silently and no LiveData changes.
        BuzzAdBenefit.userProfile?.let { userProfile ->
            val userId = userProfile.userId
            if (!userId.isNullOrEmpty()) {
                userProfile.adId?.let { adId ->
                    if (adId.isNotEmpty()) {
                        baseRewardUseCase.fetchFeedBaseReward(
                            userId,
                            adId,
                            userProfile.userDeviceId,
                            feedConfig.unitId
                        ).subscribe(
                            { baseReward ->
                                if (baseReward.amount > 0) {
                                    handleBaseReward(baseReward)
                                }
                            },
                            BaseRewardErrorLogger
                        )
                    }
                }
            }
        }
    }

    private fun handleBaseReward(baseReward: BaseReward) {
        BuzzAdBenefit.userProfile?.let { userProfile ->
            baseRewardUseCase.requestBaseReward(
                userProfile.userId,
                userProfile.adId,
                userProfile.userDeviceId,
                feedConfig.unitId,
                baseReward
            ).andThen(observePointActivation()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                // For example, an amount of 50 with activation true sets
                // bridgePointReceivedBaseReward to 50 and leaves receivedBaseReward untouched.
                if (it) {
                    bridgePointReceivedBaseReward.value = baseReward.amount
                } else {
                    receivedBaseReward.value = baseReward.amount
                }
            }, { error ->
                BuzzLog.e("FeedViewModel", "Failed to handle base reward: $baseReward", error)
            })
        }
    }

    /**
     * With no point manager, activation counts as false, so grants go to receivedBaseReward.
     */
    private fun observePointActivation() = pointManager?.isActivated()
        ?: Single.just(false)

    private fun loadBannerConfig() {
        // Sets bannerConfig on the main thread, and only with a non-null config. The work happens
        // in doOnSuccess, which is why subscribe takes a consumer that does nothing.
        feedRemoteConfig.getFeedBannerConfig()
            .onErrorReturn(ErrorToNullMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { config ->
                if (config != null) bannerConfig.value = config
            }
            .subscribe(NoOpBannerConfigConsumer, BannerConfigErrorLogger)
    }

    companion object
}
