package com.zenvitec.buzzad.benefit.presentation.feed

import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.presentation.feed.config.FeedBannerConfig
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * The unit's feed banner config, fetched from the server off the main thread.
 */
class FeedRemoteConfig(private val unitId: String) {
    fun getFeedBannerConfig(): Single<FeedBannerConfig> = Single.fromCallable {
        JSONObject(BuzzAdBenefit.call("GET", "/buzzad/feed/banner-config", mapOf("unit_id" to unitId)))
        FeedBannerConfig()
    }.subscribeOn(Schedulers.io())
}
