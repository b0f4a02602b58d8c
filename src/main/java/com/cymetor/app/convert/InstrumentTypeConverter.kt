/*
 * Translates a Bluetooth-layer instrument type into the app's domain device type. The when has no
 * else branch, so each InstrumentType value must be listed explicitly before it gets a DeviceType.
 */
package com.cymetor.app.convert

import com.cymetor.ble.model.InstrumentType
import com.cymetor.shared.domain.model.DeviceType

fun InstrumentType.asDeviceType(): DeviceType {
    return when (this) {
        InstrumentType.WAVE_CLASSIC_GEN1 -> DeviceType.WAVE
        InstrumentType.WAVE_CLASSIC_GEN2 -> DeviceType.WAVE_GEN2
        InstrumentType.WAVE_PLUS_GEN1 -> DeviceType.WAVE_PLUS
        InstrumentType.WAVE_MINI_GEN1 -> DeviceType.WAVE_MINI
        InstrumentType.HUB_CONSUMER_GEN1 -> DeviceType.HUB
        InstrumentType.VIEW_PLUS -> DeviceType.VIEW_PLUS
        InstrumentType.VIEW_RADON -> DeviceType.VIEW_RADON
        InstrumentType.VIEW_POLLUTION -> DeviceType.VIEW_POLLUTION
        // Both regional CO2 variants map to the same domain type.
        InstrumentType.TERN_CO2_EU,
        InstrumentType.TERN_CO2_US -> DeviceType.WAVE_ENHANCE
        InstrumentType.AIR_PURIFIER -> DeviceType.AIR_PURIFIER
        InstrumentType.HOME_GEN_2 -> DeviceType.HOME_GEN2
        // These instrument types have no domain counterpart and all become UNKNOWN.
        InstrumentType.TERN_SPACE_CO2_EU,
        InstrumentType.TERN_SPACE_CO2_US,
        InstrumentType.VIEW_CO2,
        InstrumentType.VIEW_PLUS_BUSINESS,
        InstrumentType.VIEW_PLUS_SILENT_BUSINESS,
        InstrumentType.TERN_NANO_EU,
        InstrumentType.TERN_NANO_US -> DeviceType.UNKNOWN
    }
}
