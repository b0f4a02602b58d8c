/*
 * Maps the domain pressure unit to the unit setting of the pressure unit change analytics event.
 */
package com.cymetor.shared.converter.analytics

import com.cymetor.analytics.SettingsUnitsPressureChangeEvent
import com.cymetor.shared.domain.model.PressureUnit

/**
 * HPA and INHG map by name. The exhaustive when forces an update here whenever a unit is added.
 */
fun PressureUnit.asTrackingModel(): SettingsUnitsPressureChangeEvent.UnitSetting {
    return when(this) {
        PressureUnit.HPA -> SettingsUnitsPressureChangeEvent.UnitSetting.HPA
        PressureUnit.INHG -> SettingsUnitsPressureChangeEvent.UnitSetting.INHG
    }
}
