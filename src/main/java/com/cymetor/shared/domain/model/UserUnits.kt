/*
 * Holds a user's radon, temperature and pressure units; each may be null.
 */
package com.cymetor.shared.domain.model

data class UserUnits(
    val radon: RadonUnit?,
    val temperature: TemperatureUnit?,
    val pressure: PressureUnit?,
)
