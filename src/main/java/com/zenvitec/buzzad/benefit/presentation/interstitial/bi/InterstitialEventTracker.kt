/*
 * Sends interstitial analytics events for one unit to BenefitBI. Each enum's string key serves as
 * the event type and name. Before sending, trackEvent merges the caller's attributes with an event
 * class id and version. These are looked up by the type and name pair in a fixed dictionary.
 */
package com.zenvitec.buzzad.benefit.presentation.interstitial.bi

import androidx.annotation.VisibleForTesting
import com.zenvitec.buzzad.benefit.BenefitBI

internal class InterstitialEventTracker(private val unitId: String) {

    /**
     * Keys use data class value equality, so a newly built EventClass finds its entry. Both
     * possible type and name pairs currently have one.
     */
    @VisibleForTesting
    val eventClassDictionary: Map<EventClass, EventClassInfo> = mapOf(
        EventClass(EventType.INTERSTITIAL_SHOW, EventName.FEED_ENTRY)
                to EventClassInfo(uuid = "20c495dc-e9bb-428c-888c-80a836f94797", version = 1),
        EventClass(EventType.INTERSTITIAL_CLICK, EventName.FEED_ENTRY)
                to EventClassInfo(uuid = "46230a10-a768-4cec-a944-f41a093b38de", version = 1)
    )

    data class EventClass(val eventType: EventType, val eventName: EventName)

    data class EventClassInfo(val uuid: String, val version: Int)

    enum class EventType(private val key: String) {
        INTERSTITIAL_SHOW("interstitial_show"),
        INTERSTITIAL_CLICK("interstitial_click");

        // The key string reaches BenefitBI and the attribute map, not the constant name.
        override fun toString(): String = this.key
    }

    enum class EventName(private val key: String) {
        FEED_ENTRY("feed_entry");

        override fun toString(): String = this.key
    }

    enum class EventAttributeKey(private val key: String) {
        EVENT_CLASS_ID("event_class_id"),
        EVENT_CLASS_VERSION("event_class_version")

        ;

        override fun toString(): String = this.key
    }

    /**
     * JvmOverloads gives Java callers a two-argument form that passes null attributes.
     */
    @JvmOverloads
    fun trackEvent(eventType: EventType, eventName: EventName, attributes: Map<String, Any>? = null) {
        BenefitBI.trackEvent(
            unitId,
            eventType.toString(),
            eventName.toString(),
            buildEventAttributes(eventType, eventName, attributes)
        )
    }

    private fun buildEventAttributes(
        eventType: EventType,
        eventName: EventName,
        attributes: Map<String, Any?>?
    ): Map<String, Any?>? {
        // Caller attributes go in first, so if a caller key matches event_class_id or
        // event_class_version, the dictionary values overwrite it.
        val eventAttributes = mutableMapOf<String, Any?>()

        // Put the caller's custom attributes
        attributes?.let {
            eventAttributes.putAll(attributes)
        }

        // Put the event class id and version
        eventClassDictionary[EventClass(eventType, eventName)]?.let { eventClassInfo ->
            eventAttributes[EventAttributeKey.EVENT_CLASS_ID.toString()] = eventClassInfo.uuid
            eventAttributes[EventAttributeKey.EVENT_CLASS_VERSION.toString()] = eventClassInfo.version
        }

        // Returns null instead of an empty map when nothing was added. A click event with no
        // caller attributes still yields two entries.
        return if (eventAttributes.isNotEmpty()) {
            eventAttributes
        } else {
            null
        }
    }
}
