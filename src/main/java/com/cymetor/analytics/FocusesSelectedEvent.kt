package com.cymetor.analytics

/**
 * Reports how many focuses were newly selected for one device category.
 */
class FocusesSelectedEvent(
    deviceCategory: TrackingDeviceType,
    selectedCount: Int,
) : TrackingEvent(
    name = "focuses_selected",
    properties = mapOf(
        "device_category" to deviceCategory.toString(),
        "selected_count" to selectedCount,
    ),
)
