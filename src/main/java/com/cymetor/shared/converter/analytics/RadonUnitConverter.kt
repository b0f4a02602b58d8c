/*
 * Maps the domain radon unit to the unit setting of the radon unit change analytics event.
 */
package com.cymetor.shared.converter.analytics

import com.cymetor.analytics.SettingsUnitsRadonChangeEvent
import com.cymetor.shared.domain.model.RadonUnit

/**
 * BQ and PCI map by name. A new RadonUnit breaks compilation until it is mapped here.
 */
fun RadonUnit.asTrackingModel(): SettingsUnitsRadonChangeEvent.UnitSetting {
    return when(this) {
        RadonUnit.BQ -> SettingsUnitsRadonChangeEvent.UnitSetting.BQ
        RadonUnit.PCI -> SettingsUnitsRadonChangeEvent.UnitSetting.PCI
    }
}
