package com.cymetor.analytics

/**
 * Pairs with FocusesSelectedEvent; reports how many focuses were deselected.
 */
class FocusesUnselectedEvent(
    deviceCategory: TrackingDeviceType,
    unselectedCount: Int,
) : TrackingEvent(
    name = "focuses_unselected",
    properties = mapOf(
        "device_category" to deviceCategory.toString(),
        "unselected_count" to unselectedCount,
    ),
)
