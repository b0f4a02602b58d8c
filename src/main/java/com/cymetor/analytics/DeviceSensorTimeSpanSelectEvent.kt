/*
 * Builds the device_sensor_time_span_select event from a time span, a sensor and the device type.
 * Each is sent in its string form under the keys time_span, sensor and device_type.
 */
package com.cymetor.analytics

@Suppress("MaxLineLength")
class DeviceSensorTimeSpanSelectEvent(timeSpan: TimeSpan, sensor: Sensor, trackingDeviceType: TrackingDeviceType) : TrackingEvent(
    name = "device_sensor_time_span_select",
    properties = mapOf(
        "time_span" to timeSpan.value,
        "sensor" to sensor.value,
        "device_type" to trackingDeviceType.toString(),
    ),
) {
    /**
     * Span values are short codes such as 3h for three hours, and there is no LATEST entry, unlike
     * DeviceTimeSpanSelectEvent.
     */
    enum class TimeSpan(val value: String) {
        THREE_HOURS("3h"),
        DAY("24h"),
        WEEK("7d"),
        MONTH("30d"),
        YEAR("365d"),
    }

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
        LUX("lux"),
    }
}
