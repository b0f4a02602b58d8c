/*
 * Holds optional pressure, radon and temperature unit choices; null defaults let absent fields
 * decode.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class UpdateUserPreferencesUnits(
    val pressureUnit: UserSelectedPressureUnit? = null,
    val radonUnit: UserSelectedRadonUnit? = null,
    val tempUnit: UserSelectedTempUnit? = null
)
