package com.zenvitec.buzzad.benefit

import com.zenvitec.lib.BuzzLog
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

object BenefitBI {
    /**
     * Sends the event to the BI endpoint off the main thread; a failure is only logged.
     */
    @JvmStatic
    fun trackEvent(unitId: String, eventType: String, eventName: String, attributes: Map<String, Any?>?) {
        Completable.fromAction {
            BuzzAdBenefit.call(
                "POST", "/buzzad/bi/event", mapOf(
                    "unit_id" to unitId, "event_type" to eventType, "event_name" to eventName,
                    "attributes" to attributes?.let { JSONObject(it).toString() }
                )
            )
        }.subscribeOn(Schedulers.io()).subscribe({}, { BuzzLog.e("BenefitBI", "Failed to track $eventType", it) })
    }
}
