/*
 * Calendar date of base, where month is zero-based as getDayInfo fills it.
 */
package com.cymetor.ble

import kotlinx.datetime.Instant

data class DayInfo(
  val base: Instant,
  val year: Int,
  val month: Int,
  val day: Int,
)
