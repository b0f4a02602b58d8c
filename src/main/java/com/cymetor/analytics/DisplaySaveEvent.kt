/*
 * Builds the display_save event from the sensors chosen for the display, sending their string
 * values as a list and the list size as a count.
 */
package com.cymetor.analytics

class DisplaySaveEvent(selectedSensors: List<Sensor>) : TrackingEvent(
    name = "display_save",
    properties = mapOf(
        "sensors_selected" to selectedSensors.map { it.value },
        "sensors_on_display_count" to selectedSensors.size,
    ),
) {

    enum class Sensor(val value: String) {
        RADON("display_insight_save_radon"),
        TEMPERATURE("display_insight_save_temperature"),
        HUMIDITY("display_insight_save_humidity"),
        PRESSURE("display_insight_save_pressure"),
        CO2("display_insight_save_co2"),
        VOC("display_insight_save_voc"),
        PM25("display_insight_save_pm2.5"),
        WEATHER("display_insight_save_weather"),
    }
}
