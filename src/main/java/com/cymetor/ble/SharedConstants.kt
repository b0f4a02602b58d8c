/*
 * Reboot wait times as Long constants, shared across the package.
 */
package com.cymetor.ble

internal const val BLE_CHIP_REBOOT_TIME_MILLIS = 12000L

internal const val SUB1_CHIP_REBOOT_TIME: Long = 1000
