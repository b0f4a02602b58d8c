/*
 * Converts between date strings, epoch numbers, Instant and LocalDateTime through Instant: each
 * overload reaches an Instant first, then renders it in UTC, a given zone or the system default
 * zone read at call time.
 */
package com.cymetor.shared.converter

import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

/**
 * Everything from the last 'Z' on is dropped and the wall time is read as UTC; a string without
 * 'Z' is parsed whole.
 */
fun String.asInstant(): Instant = LocalDateTime.parse(substringBeforeLast('Z')).toInstant(TimeZone.UTC)

fun LocalDateTime.asInstant(timezone: TimeZone): Instant = toInstant(timezone)

fun LocalDateTime.asInstant(): Instant = asInstant(TimeZone.currentSystemDefault())

/**
 * Int counts epoch seconds but Long counts epoch milliseconds, so 60 is one minute after the epoch
 * while 60L is 60 milliseconds.
 */
fun Int.asInstant(): Instant = Instant.fromEpochSeconds(this.toLong())

fun Long.asInstant(): Instant = Instant.fromEpochMilliseconds(this)

fun Instant.asUtcDateTime(): LocalDateTime = toLocalDateTime(TimeZone.UTC)

fun Instant.asLocalDateTime(timezone: TimeZone): LocalDateTime = toLocalDateTime(timezone)

fun Instant.asLocalDateTime(): LocalDateTime = asLocalDateTime(TimeZone.currentSystemDefault())

fun Int.asUtcDateTime(): LocalDateTime = asInstant().asUtcDateTime()

fun Long.asUtcDateTime(): LocalDateTime = asInstant().asUtcDateTime()

fun Int.asLocalDateTime(timezone: TimeZone): LocalDateTime = asInstant().asLocalDateTime(timezone)

fun Long.asLocalDateTime(timezone: TimeZone): LocalDateTime = asInstant().asLocalDateTime(timezone)

fun Int.asLocalDateTime(): LocalDateTime = asLocalDateTime(TimeZone.currentSystemDefault())

fun Long.asLocalDateTime(): LocalDateTime = asLocalDateTime(TimeZone.currentSystemDefault())

fun String.asLocalDateTime(timezone: TimeZone) = asInstant().toLocalDateTime(timezone)

fun String.asLocalDateTime() = asLocalDateTime(TimeZone.currentSystemDefault())
