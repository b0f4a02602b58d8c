/*
 * Maps each chip to its numeric wire id for a firmware spec version. Only version 1 is known; any
 * other version throws.
 */
package com.cymetor.shared.util.encoder

import com.cymetor.shared.domain.model.Chip

internal fun Chip.encode(fwSpecVersion: Int): Int {
    return when (fwSpecVersion) {
        1 -> asV1EncodedValue()
        else -> error("Unsupported chip spec $fwSpecVersion.")
    }
}

internal fun Chip.asV1EncodedValue(): Int = when (this) {
    Chip.BLE -> 0
    Chip.MSP -> 1
    Chip.SUB -> 2
    Chip.ST -> 3
    Chip.WIFI -> 4
    Chip.BUNDLE_INFO -> 5
    Chip.SCREENS -> 6
}
