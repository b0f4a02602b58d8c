package com.cymetor.ble.parse.gen1

import com.cymetor.ble.getHighByteFromUInt16
import com.cymetor.ble.getLowByteFromUInt16
import com.cymetor.ble.uInt16
import com.cymetor.ble.uInt8
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

/**
 * Gen 1 time is the Bluetooth Date Time layout, read as UTC: year (two bytes, low byte first),
 * month (1 to 12), day, hours, minutes and seconds, 7 bytes in all.
 */
private const val TIME_SIZE = 7

fun ByteArray.asInstant(): Instant {
    check(size >= TIME_SIZE) { "Time needs $TIME_SIZE bytes, got $size" }
    return LocalDateTime(
        year = uInt16(this[1], this[0]),
        monthNumber = uInt8(this[2]),
        dayOfMonth = uInt8(this[3]),
        hour = uInt8(this[4]),
        minute = uInt8(this[5]),
        second = uInt8(this[6]),
    ).toInstant(TimeZone.UTC)
}

fun Instant.asByteArray(): ByteArray {
    val time = toLocalDateTime(TimeZone.UTC)
    return byteArrayOf(
        getLowByteFromUInt16(time.year),
        getHighByteFromUInt16(time.year),
        time.monthNumber.toByte(),
        time.dayOfMonth.toByte(),
        time.hour.toByte(),
        time.minute.toByte(),
        time.second.toByte(),
    )
}
