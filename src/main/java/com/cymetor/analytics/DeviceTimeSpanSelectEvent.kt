/*
 * Builds the device_time_span_select event, sending only the chosen time span's string value and
 * no device type.
 */
package com.cymetor.analytics

class DeviceTimeSpanSelectEvent(timeSpan: TimeSpan) : TrackingEvent(
    name = "device_time_span_select",
    properties = mapOf(
        "time_span" to timeSpan.value
    )
) {
    enum class TimeSpan(val value: String) {
        LATEST("latest"),
        DAY("24h"),
        WEEK("7d"),
        MONTH("30d"),
        YEAR("365d"),
    }
}
