/*
 * Singleton event named filters_pressed, tracked with no properties of its own.
 */
package com.cymetor.analytics

object FiltersPressedEvent : TrackingEvent(
    name = "filters_pressed",
)
