/*
 * Singleton event named enter_sleep_details_page, tracked with no properties of its own.
 */
package com.cymetor.analytics

object EnterSleepDetailsEvent : TrackingEvent(
    name = "enter_sleep_details_page",
)
