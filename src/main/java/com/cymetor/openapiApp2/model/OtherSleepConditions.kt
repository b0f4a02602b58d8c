/*
 * Serializable record pairing a sensor type with a description and time string.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable

data class OtherSleepConditions (

    val sensorType: SensorType,

    val description: kotlin.String,

    val time: kotlin.String

)
