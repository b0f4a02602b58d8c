/*
 * Builds device_card_expand from an air quality rating and a device type, sending both as strings.
 */
package com.cymetor.analytics

class DeviceCardExpandEvent(
    deviceAirQualityRating: DeviceAirQualityRating,
    trackingDeviceType: TrackingDeviceType,
) : TrackingEvent(
    name = "device_card_expand",
    properties = mapOf(
        "device_air_quality_rating" to deviceAirQualityRating.value,
        "device_type" to trackingDeviceType.toString()
    )
) {
    /**
     * Each rating carries its wire string, so FAIR is sent as "fair" through value rather than the
     * enum name.
     */
    enum class DeviceAirQualityRating(val value: String) {
        GOOD("good"),
        FAIR("fair"),
        POOR("poor"),
        UNKNOWN("unknown")
    }
}
