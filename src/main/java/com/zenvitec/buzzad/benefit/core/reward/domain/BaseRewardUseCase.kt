/*
 * Both calls go through BuzzAdBenefit.call with the same user_id, ad_id, device_id and unit_id
 * parameters and run on the io scheduler; nothing is sent until the result is subscribed.
 */
package com.zenvitec.buzzad.benefit.core.reward.domain

import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.core.models.BaseReward
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * The reward API: the unit's base reward for a user, and the request that grants it.
 */
class BaseRewardUseCase {
    fun fetchFeedBaseReward(userId: String, adId: String, userDeviceId: String?, unitId: String): Single<BaseReward> =
        Single.fromCallable {
            val body = BuzzAdBenefit.call("GET", "/buzzad/reward/base", params(userId, adId, userDeviceId, unitId))
            // The body must be a JSON object with an integer amount; otherwise the Single errors
            // with a JSONException.
            BaseReward(JSONObject(body).getInt("amount"))
        }.subscribeOn(Schedulers.io())

    fun requestBaseReward(
        userId: String?,
        adId: String?,
        userDeviceId: String?,
        unitId: String,
        baseReward: BaseReward
    ): Completable = Completable.fromAction {
        // The amount joins the query parameters; call leaves a null user, ad or device id out of
        // the query.
        BuzzAdBenefit.call(
            "POST", "/buzzad/reward/request",
            params(userId, adId, userDeviceId, unitId) + ("amount" to baseReward.amount)
        )
    }.subscribeOn(Schedulers.io())

    private fun params(userId: String?, adId: String?, userDeviceId: String?, unitId: String): Map<String, Any?> =
        mapOf("user_id" to userId, "ad_id" to adId, "device_id" to userDeviceId, "unit_id" to unitId)
}
