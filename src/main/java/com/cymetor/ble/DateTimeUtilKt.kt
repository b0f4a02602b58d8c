/*
 * Compares Instants by their absolute gap and splits an Instant into clock or calendar fields. The
 * fields are read through java.util.Calendar in the device's default time zone.
 */
package com.cymetor.ble

import java.util.Calendar
import kotlin.time.Duration
import kotlinx.datetime.Instant

/**
 * The comparison is strict, so a gap exactly equal to threshold returns false.
 */
fun Instant.isDifferenceGreaterThan(otherInstant: Instant, threshold: Duration): Boolean =
  absoluteDifference(otherInstant) > threshold

fun Instant.absoluteDifference(otherInstant: Instant): Duration =
  if (this > otherInstant) this - otherInstant else otherInstant - this

fun Instant.getTimeInfo(): TimeInfo {
  val cal: Calendar = Calendar.getInstance()
  cal.timeInMillis = this.toEpochMilliseconds()

  val hour = cal.get(Calendar.HOUR_OF_DAY)
  val minute = cal.get(Calendar.MINUTE)
  val second = cal.get(Calendar.SECOND)

  return TimeInfo(this, hour, minute, second)
}

fun Instant.getDayInfo(): DayInfo {
  val cal = Calendar.getInstance()
  cal.timeInMillis = this.toEpochMilliseconds()

  val year = cal.get(Calendar.YEAR)
  // Calendar.MONTH is zero-based, so January gives 0.
  val month = cal.get(Calendar.MONTH)
  val day = cal.get(Calendar.DAY_OF_MONTH)

  return DayInfo(this, year, month, day)
}
