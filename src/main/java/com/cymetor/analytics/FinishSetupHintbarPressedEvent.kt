/*
 * Reports a press on the finish-setup hint bar, tagged with the device type's string form.
 */
package com.cymetor.analytics

class FinishSetupHintbarPressedEvent(deviceType: TrackingDeviceType) : TrackingEvent(
    name = "finish_setup_hintbar_pressed",
    properties = mapOf("device_type" to deviceType.toString()),
)
