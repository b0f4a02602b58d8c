package com.cymetor.ble.parse.gen1

import com.cymetor.ble.model.BatteryStatus
import com.cymetor.ble.uInt16
import com.cymetor.ble.uInt8

/**
 * Calculates the current battery voltage and battery percentage from a
 * byte array input from the BLE peripheral.
 */
fun ByteArray.asBatteryStatus(): BatteryStatus =
    BatteryStatus(
        voltageMV = uInt16(this[BATTERY_VOLTAGE + 1], this[BATTERY_VOLTAGE]),
        percent = uInt8(this[BATTERY_PERCENT])
    )

/**
 * Indexes 4, 5 and 16 are read without a size check, so the input must hold at least 17 bytes.
 */
private const val BATTERY_VOLTAGE = 4
private const val BATTERY_PERCENT = 16
