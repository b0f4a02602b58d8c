/*
 * Serializable notification record for a sensor threshold breach, carrying its read state.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * In polymorphic decoding, SENSOR_THRESHOLD_BREACH is the discriminator value that selects this
 * class.
 */
@Serializable
@SerialName("SENSOR_THRESHOLD_BREACH")
data class SensorThresholdBreachNotification(
    val id: String,
    val createdAt: String,
    val title: String,
    val message: String,
    val isRead: Boolean,
    val serialNumber: String,
    val sensorType: SensorType,
) : BaseNotification()
