/*
 * Serializable pairing of a threshold level with its numeric limit.
 */
package com.cymetor.openapiApp.model

import kotlinx.serialization.Serializable

@Serializable
data class Threshold(
    val type: ThresholdLevel,
    val value: Double
)
