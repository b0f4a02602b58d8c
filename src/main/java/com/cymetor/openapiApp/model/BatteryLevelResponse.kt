/*
 * Serializable response with a nullable battery level integer that defaults to null when the field
 * is missing.
 */
package com.cymetor.openapiApp.model

import kotlinx.serialization.Serializable

@Serializable
data class BatteryLevelResponse(
    val batteryLevel: Int? = null,
)
