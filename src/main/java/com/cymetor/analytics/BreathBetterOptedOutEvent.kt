/*
 * Single shared tracking event whose fixed name marks an opt-out from breath better.
 */
package com.cymetor.analytics

object BreathBetterOptedOutEvent : TrackingEvent("breath_better_opted_out")
