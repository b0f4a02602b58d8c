/*
 * Defines a parameterless tracking event named click_sleep_details_bar, with no properties.
 */
package com.cymetor.analytics

object ClickSleepDetailsBarEvent : TrackingEvent(
    name = "click_sleep_details_bar"
)
