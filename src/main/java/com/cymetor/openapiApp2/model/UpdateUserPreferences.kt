/*
 * Serializable preferences body whose units field decodes to null when absent.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class UpdateUserPreferences(
    val units: MeasurementUnits? = null
)
