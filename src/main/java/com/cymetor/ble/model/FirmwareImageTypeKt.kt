/*
 * Maps each firmware image type to the chip of the same name; BUNDLE yields null, so callers must
 * handle that case.
 */
package com.cymetor.ble.model

fun FirmwareImageType.asInstrumentChip(): InstrumentChip? = when (this) {
    FirmwareImageType.BLE -> InstrumentChip.BLE
    FirmwareImageType.SUB1 -> InstrumentChip.SUB1
    FirmwareImageType.MSP -> InstrumentChip.MSP
    FirmwareImageType.WIFI -> InstrumentChip.WIFI
    FirmwareImageType.E_INK -> InstrumentChip.E_INK
    FirmwareImageType.BUNDLE -> null
}
