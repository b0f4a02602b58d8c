/*
 * Converts the API threshold shapes into domain Threshold or DetailedThreshold objects.
 */
package com.cymetor.shared.network.api.converter

import com.cymetor.openapiApp2.model.SensorThreshold
import com.cymetor.shared.domain.model.DetailedThreshold
import com.cymetor.shared.domain.model.Threshold

fun com.cymetor.openapiApp.model.Threshold.asDomainModel() = Threshold(
  type.asDomainModel(),
  value
)

fun SensorThreshold.asDomainModel() = Threshold(
  level?.asDomainModel() ?: com.cymetor.shared.domain.model.ThresholdLevel.UNKNOWN,
  value.toDouble()
)

/**
 * Null sensor type or unit stays null; ranges keep the server's order.
 */
fun com.cymetor.openapiApp2.model.Threshold.asDomainModel() = DetailedThreshold(
  isUserSelectedUnit,
  sensorType?.asDomainModel(),
  sensorUnit?.asDomainModel(),
  ranges.map { it.asDomainModel() }
)
