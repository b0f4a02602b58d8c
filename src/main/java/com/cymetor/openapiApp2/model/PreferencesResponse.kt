/*
 * Serializable preferences for one userId; supportUserHash and units default to null when absent.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable

data class PreferencesResponse (

    val userId: kotlin.String,

    val supportUserHash: kotlin.String? = null,

    val units: MeasurementUnits? = null

)
