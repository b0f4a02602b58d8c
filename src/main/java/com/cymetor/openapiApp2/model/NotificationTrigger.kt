/*
 * Serializable trigger: value is required, unit and threshold level default to null.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class NotificationTrigger(
    val value: Double,
    val sensorUnit: SensorUnit? = null,
    val thresholdLevel: ThresholdLevel? = null
)
