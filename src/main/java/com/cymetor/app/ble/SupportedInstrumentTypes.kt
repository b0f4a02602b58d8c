/*
 * Narrows the instrument-type enum to the types the app treats as supported, keeping enum
 * declaration order. The private predicate is an exhaustive when with no else branch, so any new
 * enum entry stops compilation until it is placed in the true or the false group.
 */
package com.cymetor.app.ble

import com.cymetor.ble.model.InstrumentType

fun supportedInstrumentTypes(): List<InstrumentType> =
    InstrumentType.entries.filter(InstrumentType::supported)

private fun InstrumentType.supported(): Boolean {
    return when (this) {
        InstrumentType.WAVE_CLASSIC_GEN1,
        InstrumentType.WAVE_PLUS_GEN1,
        InstrumentType.WAVE_MINI_GEN1,
        InstrumentType.HUB_CONSUMER_GEN1,
        InstrumentType.HOME_GEN_2,
        InstrumentType.VIEW_RADON,
        InstrumentType.VIEW_POLLUTION,
        InstrumentType.VIEW_PLUS,
        InstrumentType.WAVE_CLASSIC_GEN2,
        InstrumentType.AIR_PURIFIER,
        InstrumentType.TERN_CO2_EU,
        InstrumentType.TERN_CO2_US -> true

        // Types in this group are left out of the returned list.
        InstrumentType.VIEW_PLUS_BUSINESS,
        InstrumentType.VIEW_CO2,
        InstrumentType.VIEW_PLUS_SILENT_BUSINESS,
        InstrumentType.TERN_SPACE_CO2_EU,
        InstrumentType.TERN_SPACE_CO2_US,
        InstrumentType.TERN_NANO_US,
        InstrumentType.TERN_NANO_EU -> false
    }
}
