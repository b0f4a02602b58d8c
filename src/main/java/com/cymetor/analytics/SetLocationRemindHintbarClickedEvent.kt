package com.cymetor.analytics

/**
 * Parameterless, so only the event name is sent.
 */
object SetLocationRemindHintbarClickedEvent : TrackingEvent(
    name = "set_location_remind_hintbar_clicked",
)
