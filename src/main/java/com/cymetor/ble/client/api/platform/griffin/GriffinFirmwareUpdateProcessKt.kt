/*
 * Timing constants for the staged update; RECONNECT_WAIT_TIME is milliseconds given to delay.
 */
package com.cymetor.ble.client.api.platform.griffin

const val RECONNECT_WAIT_TIME = 5000L

const val BLE_CHIP_REBOOT_TIME: Long = 12000
const val MSP_CHIP_REBOOT_TIME: Long = 255000
