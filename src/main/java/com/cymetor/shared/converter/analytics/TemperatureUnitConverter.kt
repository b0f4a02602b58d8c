/*
 * Maps the domain temperature unit to the unit setting of the temperature unit change analytics
 * event.
 */
package com.cymetor.shared.converter.analytics

import com.cymetor.analytics.SettingsUnitsTemperatureChangeEvent
import com.cymetor.shared.domain.model.TemperatureUnit

/**
 * C and F map by name. The exhaustive when forces an update here whenever a unit is added.
 */
fun TemperatureUnit.asTrackingModel(): SettingsUnitsTemperatureChangeEvent.UnitSetting {
    return when(this) {
        TemperatureUnit.C -> SettingsUnitsTemperatureChangeEvent.UnitSetting.C
        TemperatureUnit.F -> SettingsUnitsTemperatureChangeEvent.UnitSetting.F
    }
}
