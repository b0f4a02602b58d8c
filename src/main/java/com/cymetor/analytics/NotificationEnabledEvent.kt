package com.cymetor.analytics

/**
 * Each entry of sensors is a Sensor value mapped to whether its notification is enabled; they are
 * sent as properties next to device_type.
 */
class NotificationEnabledEvent(
    sensors: Map<String, Boolean>,
    trackingDeviceType: TrackingDeviceType,
) : TrackingEvent(
    name = "notification_enabled",
    properties = sensors + ("device_type" to trackingDeviceType.toString()),
) {
    enum class Sensor(val value: String) {
        RADON("radon"),
        TEMPERATURE("temperature"),
        HUMIDITY("humidity"),
        CO2("co2"),
        VOC("voc"),
        PM25("pm2.5"),
        WEATHER("weather"),
    }
}
