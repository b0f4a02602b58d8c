/*
 * Builds the device_sensor_select_sensor event with only the selected sensor's string value and
 * the device type's toString(); unlike DeviceSensorSelectEvent it sends no rating or contributing
 * flag.
 */
package com.cymetor.analytics

@Suppress("MaxLineLength")
class DeviceSensorSensorSelectEvent(sensorSelected: Sensor, trackingDeviceType: TrackingDeviceType) : TrackingEvent(
    name = "device_sensor_select_sensor",
    properties = mapOf(
        "sensor_selected" to sensorSelected.value,
        "device_type" to trackingDeviceType.toString(),
    ),
) {
    /**
     * This enum is a separate type from the other events' Sensor enums, so its values are kept in
     * step by hand.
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
        LUX("lux"),
    }
}
