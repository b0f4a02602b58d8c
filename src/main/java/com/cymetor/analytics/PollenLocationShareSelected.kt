package com.cymetor.analytics

/**
 * Parameterless, so only the event name is sent.
 */
object PollenLocationShareSelected : TrackingEvent(
    name = "pollen_location_share_selected",
)
