/*
 * Reads the user's unit preferences from MeasurementUnits into UserUnits, and wraps UserUnits back
 * into UpdateUserPreferences. Inbound, each API enum's toString text is parsed by the domain
 * type's from. Outbound, each domain unit goes through an exhaustive when. A missing unit is null
 * on both sides.
 */
package com.cymetor.shared.network.api.converter

import com.cymetor.openapiApp2.model.MeasurementUnits
import com.cymetor.openapiApp2.model.UpdateUserPreferences
import com.cymetor.openapiApp2.model.UserSelectedPressureUnit
import com.cymetor.openapiApp2.model.UserSelectedRadonUnit
import com.cymetor.openapiApp2.model.UserSelectedTempUnit
import com.cymetor.shared.domain.model.PressureUnit
import com.cymetor.shared.domain.model.RadonUnit
import com.cymetor.shared.domain.model.TemperatureUnit
import com.cymetor.shared.domain.model.UserUnits

/**
 * The receiver is nullable. A null MeasurementUnits yields UserUnits with radon, temperature and
 * pressure all null, not a failure here.
 */
internal fun MeasurementUnits?.asDomainModel(): UserUnits {
    // This depends on the API enum's toString text being a form that RadonUnit.from recognises.
    // Its result for other text is decided by RadonUnit.from.
    val radon = this?.radonUnit?.let { RadonUnit.from(it.toString()) }
    val temperatureUnit = this?.tempUnit?.let { TemperatureUnit.from(it.toString()) }
    val pressureUnit = this?.pressureUnit?.let { PressureUnit.from(it.toString()) }

    return UserUnits(
        radon = radon,
        temperature = temperatureUnit,
        pressure = pressureUnit,
    )
}

/**
 * Each null domain unit is passed as a null field of MeasurementUnits. The three units are always
 * wrapped together in one units object.
 */
internal fun UserUnits.asApiModel(): UpdateUserPreferences {
    return UpdateUserPreferences(
        units = MeasurementUnits(
            pressureUnit = pressure?.asApiModel(),
            radonUnit = radon?.asApiModel(),
            tempUnit = temperature?.asApiModel(),
        ),
    )
}

/**
 * Adding a domain radon, temperature or pressure unit breaks these when expressions until an API
 * value is chosen for it.
 */
private fun RadonUnit.asApiModel(): UserSelectedRadonUnit {
    return when (this) {
        RadonUnit.BQ -> UserSelectedRadonUnit.BQ
        RadonUnit.PCI -> UserSelectedRadonUnit.PCI
    }
}

private fun TemperatureUnit.asApiModel(): UserSelectedTempUnit {
    return when (this) {
        TemperatureUnit.C -> UserSelectedTempUnit.C
        TemperatureUnit.F -> UserSelectedTempUnit.F
    }
}

private fun PressureUnit.asApiModel(): UserSelectedPressureUnit {
    return when (this) {
        PressureUnit.HPA -> UserSelectedPressureUnit.HPA
        PressureUnit.INHG -> UserSelectedPressureUnit.INHG
    }
}
