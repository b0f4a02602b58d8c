/*
 * Serializable hourly average whose start text and value are nullable and default to null when
 * missing.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class HourlyAverage(
    val start: String? = null,
    val value: Double? = null
)
