/*
 * Pairs a begin hour with an end hour for a sleep schedule.
 */
package com.cymetor.shared.domain

data class SleepHours(val beginHour: Int, val endHour: Int)
