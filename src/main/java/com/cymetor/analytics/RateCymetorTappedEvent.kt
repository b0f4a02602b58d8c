/*
 * A singleton with no properties, so each send carries only the event name.
 */
package com.cymetor.analytics

object RateCymetorTappedEvent : TrackingEvent(
    name = "rate_cymetor_tapped",
)
