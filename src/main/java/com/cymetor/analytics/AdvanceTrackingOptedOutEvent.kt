/*
 * Single shared tracking event whose fixed name marks an opt-out from advance tracking.
 */
package com.cymetor.analytics

object AdvanceTrackingOptedOutEvent : TrackingEvent("advance_tracking_opted_out")
