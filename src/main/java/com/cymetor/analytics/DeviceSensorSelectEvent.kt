/*
 * Builds the device_sensor_select event from a chosen sensor, its air-quality rating, a
 * contributing flag and the device type. Each enum is sent as its string value, the flag as a raw
 * Boolean and the device type as its toString().
 */
package com.cymetor.analytics

@Suppress("MaxLineLength")
class DeviceSensorSelectEvent(sensorSelected: Sensor, sensorAirQualityRating: SensorAirQualityRating, sensorContributing: Boolean, trackingDeviceType: TrackingDeviceType) : TrackingEvent(
    name = "device_sensor_select",
    properties = mapOf(
        "sensor_selected" to sensorSelected.value,
        "sensor_air_quality_rating" to sensorAirQualityRating.value,
        "sensor_contributing" to sensorContributing,
        "device_type" to trackingDeviceType.toString(),
    ),
) {
    enum class Sensor(val value: String) {
        RADON_24H_AVG("radon_24h_avg"),
        TEMPERATURE("temperature"),
        HUMIDITY("humidity"),
        PRESSURE("pressure"),
        CO2("co2"),
        VOC("voc"),
        /**
         * The sent value keeps the dot, so PM25 goes out as pm2.5.
         */
        PM25("pm2.5"),
        PM1("pm1"),
        LIGHT("light"),
        MOLD_RISK("moldrisk"),
        SLA("sla"),
        LUX("lux"),
    }

    enum class SensorAirQualityRating(val value: String) {
        GOOD("good"),
        FAIR("fair"),
        POOR("poor"),
        UNKNOWN("unknown"),
    }
}
