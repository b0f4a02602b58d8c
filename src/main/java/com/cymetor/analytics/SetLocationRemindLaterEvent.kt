package com.cymetor.analytics

/**
 * Parameterless, so only the event name is sent.
 */
object SetLocationRemindLaterEvent : TrackingEvent(
    name = "set_location_remind_later",
)
