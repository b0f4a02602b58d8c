/*
 * Reports the fix_glow_light_indicator event with only the device type's toString() under
 * device_type.
 */
package com.cymetor.analytics

class FixGlowLightIndicatorEvent(
    trackingDeviceType: TrackingDeviceType
) : TrackingEvent(
    name = "fix_glow_light_indicator",
    properties = mapOf(
        "device_type" to trackingDeviceType.toString()
    )
)
