package com.cymetor.analytics

/**
 * No parameters, so the event name alone identifies it.
 */
object ConsentsPostponedEvent : TrackingEvent(
    eventName = "consents_postponed"
)
