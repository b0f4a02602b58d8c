/*
 * Reads a serial number from raw bytes and checks it against the serial ranges that InstrumentType
 * declares.
 */
package com.cymetor.ble.convert

import com.cymetor.ble.error.ShortSerialNumberParseError
import com.cymetor.ble.model.InstrumentType
import com.cymetor.ble.uInt32

/**
 * Reads the serial number as an unsigned 32-bit value from bytes 2 to 5.
 */
@Throws(ShortSerialNumberParseError::class)
public fun ByteArray.asSerialNumber(): Long {
    // Arrays shorter than 6 bytes throw with their actual size instead of going out of bounds.
    if (size < SERIAL_NUMBER_BYTE_ARRAY_MINIMAL_SIZE) {
        throw ShortSerialNumberParseError(size)
    }
    return uInt32(this[5], this[4], this[3], this[2])
}

/**
 * Returns the first type in declaration order whose range contains the value, or null if none
 * does.
 */
public fun Long.asInstrumentType(): InstrumentType? {
    return InstrumentType.entries.find { it.serialNumberRange.contains(this) }
}

/**
 * Uses the same check as asInstrumentType, so it is true exactly when that returns non-null.
 */
internal fun Long.isValid(): Boolean {
    return InstrumentType.entries.any { it.serialNumberRange.contains(this) }
}

internal const val SERIAL_NUMBER_BYTE_ARRAY_MINIMAL_SIZE = 6
