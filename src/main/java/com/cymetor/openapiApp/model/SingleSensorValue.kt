/*
 * Serializable record pairing one timestamped value with high, low and a ThresholdLevel.
 */
package com.cymetor.openapiApp.model

import kotlinx.serialization.Serializable

@Serializable
data class SingleSensorValue(
  val timestamp: String,
  val value: Double,
  val high: Double,
  val low: Double,
  val thresholdBreached: ThresholdLevel
)
