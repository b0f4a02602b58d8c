/*
 * Single shared tracking event whose fixed name marks an opt-in to air reports.
 */
package com.cymetor.analytics

object AirReportOptedInEvent : TrackingEvent("air_report_opted_in")
