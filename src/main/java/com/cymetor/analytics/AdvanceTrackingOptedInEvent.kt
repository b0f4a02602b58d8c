/*
 * Single shared tracking event whose fixed name marks an opt-in to advance tracking.
 */
package com.cymetor.analytics

object AdvanceTrackingOptedInEvent : TrackingEvent("advance_tracking_opted_in")
