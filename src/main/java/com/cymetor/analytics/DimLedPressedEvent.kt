/*
 * Reports an LED dim toggle, sending the isDimLedOn flag as is_dimmed.
 */
package com.cymetor.analytics

class DimLedPressedEvent(isDimLedOn: Boolean) : TrackingEvent(
    name = "dim_led_pressed",
    properties = mapOf(
        "is_dimmed" to isDimLedOn,
    ),
)
