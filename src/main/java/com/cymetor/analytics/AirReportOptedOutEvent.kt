/*
 * Single shared tracking event whose fixed name marks an opt-out from air reports.
 */
package com.cymetor.analytics

object AirReportOptedOutEvent : TrackingEvent("air_report_opted_out")
