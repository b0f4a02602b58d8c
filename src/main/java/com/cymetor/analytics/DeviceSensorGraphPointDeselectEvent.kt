/*
 * Builds device_sensor_graph_point_deselect, reporting which UI element cleared the selection.
 */
package com.cymetor.analytics

class DeviceSensorGraphPointDeselectEvent(
    trigger: Trigger,
) : TrackingEvent(
    name = "device_sensor_graph_point_deselect",
    properties = mapOf(
        "trigger" to trigger.value,
    )
) {
    /**
     * MARKER sends "marker" and CARD sends "card" under the trigger key.
     */
    enum class Trigger(val value: String) {
        MARKER("marker"),
        CARD("card")
    }
}
