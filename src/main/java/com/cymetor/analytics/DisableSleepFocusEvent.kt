/*
 * Singleton event named disable_sleep_focus, tracked with no properties of its own.
 */
package com.cymetor.analytics

object DisableSleepFocusEvent : TrackingEvent(
    name = "disable_sleep_focus",
)
