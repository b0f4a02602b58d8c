/*
 * Turns a list of BLE firmware versions into domain chip-and-version pairs. List order and version
 * values stay unchanged, and each chip is translated through the enum mapping below.
 */
package com.cymetor.app.convert

import com.cymetor.ble.model.FirmwareVersion
import com.cymetor.ble.model.InstrumentChip
import com.cymetor.shared.domain.model.Chip
import com.cymetor.shared.domain.model.ChipAndVersion

fun List<FirmwareVersion>.asDomainModel() : List<ChipAndVersion> {
    return map { firmwareVersion ->
        ChipAndVersion(
            version = firmwareVersion.version,
            chip = firmwareVersion.chip.asDomainModel()
        )
    }
}

fun InstrumentChip.asDomainModel(): Chip {
    return when (this) {
        InstrumentChip.BLE -> Chip.BLE
        // Names differ between the two enums: SUB1 becomes SUB and E_INK becomes SCREENS.
        InstrumentChip.SUB1 -> Chip.SUB
        InstrumentChip.MSP -> Chip.MSP
        InstrumentChip.WIFI -> Chip.WIFI
        InstrumentChip.E_INK -> Chip.SCREENS
    }
}
