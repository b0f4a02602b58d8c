package com.cymetor.ble.parse.gen1

import com.cymetor.ble.model.FirmwareVersion

/**
 * Model for Cymetor instrument data in the manufacturer string of advertisements.
 *
 * NOTE: This format is Gen 1 specific!
 */
data class NameAndVersion(
    val countStartups: UShort,
    val mspFirmwareVersion: FirmwareVersion,
)
