/*
 * Defines a parameterless tracking event named consents_postponed, with no properties.
 */
package com.cymetor.analytics

object ConsentsPostponedEvent : TrackingEvent(
    name = "consents_postponed"
)
