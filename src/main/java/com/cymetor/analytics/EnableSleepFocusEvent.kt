/*
 * Singleton event named enable_sleep_focus, tracked with no properties of its own.
 */
package com.cymetor.analytics

object EnableSleepFocusEvent : TrackingEvent(
    name = "enable_sleep_focus",
)
