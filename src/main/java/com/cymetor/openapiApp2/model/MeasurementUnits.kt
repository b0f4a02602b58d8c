/*
 * Groups optional pressure, radon and temperature unit choices for kotlinx serialization; any
 * field missing from the input decodes as null.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class MeasurementUnits (
    val pressureUnit: UserSelectedPressureUnit? = null,
    val radonUnit: UserSelectedRadonUnit? = null,
    val tempUnit: UserSelectedTempUnit? = null
)
