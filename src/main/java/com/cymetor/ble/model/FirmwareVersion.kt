/*
 * Pairs an instrument chip with its firmware version string.
 */
package com.cymetor.ble.model

data class FirmwareVersion(val chip: InstrumentChip, val version: String) {
    override fun toString(): String {
        return "FirmwareVersion{chip=$chip, version=$version}"
    }
}
