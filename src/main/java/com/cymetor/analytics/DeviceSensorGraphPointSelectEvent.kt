/*
 * Builds device_sensor_graph_point_select from a selected time range, sensor, reading and
 * threshold level. Both range ends go through asTrackingString, while the enums contribute their
 * lowercase value strings.
 */
package com.cymetor.analytics

import kotlinx.datetime.Instant
import kotlin.ranges.ClosedRange

/**
 * The range's start and endInclusive become start_datetime and end_datetime; value stays a Double
 * rather than being converted to text.
 */
class DeviceSensorGraphPointSelectEvent(
    datetimeRange: ClosedRange<Instant>,
    sensor: Sensor,
    value: Double,
    thresholdBreached: ThresholdLevel,
) : TrackingEvent(
    name = "device_sensor_graph_point_select",
    properties = mapOf(
        "start_datetime" to datetimeRange.start.asTrackingString(),
        "end_datetime" to datetimeRange.endInclusive.asTrackingString(),
        "sensor" to sensor.value,
        "value" to value,
        "threshold_breached" to thresholdBreached.value
    )
) {
    /**
     * Wire strings differ from enum names in places: PM25 sends "pm2.5" and MOLD_RISK sends
     * "moldrisk".
     */
    enum class Sensor(val value: String) {
        RADON_24H_AVG("radon_24h_avg"),
        TEMPERATURE("temperature"),
        HUMIDITY("humidity"),
        PRESSURE("pressure"),
        CO2("co2"),
        VOC("voc"),
        PM25("pm2.5"),
        PM1("pm1"),
        LIGHT("light"),
        MOLD_RISK("moldrisk"),
        SLA("sla"),
        LUX("lux")
    }

    /**
     * HIGH_WARN is sent as "high_warn" under threshold_breached; UNKNOWN sends "unknown".
     */
    enum class ThresholdLevel(val value: String) {
        HIGH("high"),
        LOW("low"),
        NORMAL("normal"),
        LOW_WARN("low_warn"),
        HIGH_WARN("high_warn"),
        UNKNOWN("unknown")
    }
}
