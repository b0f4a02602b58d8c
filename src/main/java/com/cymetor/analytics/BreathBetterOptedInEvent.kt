/*
 * Single shared tracking event whose fixed name marks an opt-in to breath better.
 */
package com.cymetor.analytics

object BreathBetterOptedInEvent : TrackingEvent("breath_better_opted_in")
