/*
 * Converts a whole series of readings for one sensor into SegmentSensorValues by combining the
 * unit, type, threshold and single-value converters.
 */
package com.cymetor.shared.network.api.converter

import com.cymetor.openapiApp.model.SingleSensorValues
import com.cymetor.shared.domain.model.SegmentSensorValues

/**
 * Thresholds are sorted highest value first, e.g. 100, 300, 200 becomes 300, 200, 100; readings
 * keep the server's order.
 */
fun SingleSensorValues.asDomainModel() = SegmentSensorValues(
  unit.asDomainModel(),
  type.asDomainModel(),
  thresholds.map { it.asDomainModel() }.sortedByDescending { it.value },
  propertyValues.map { it.asDomainModel() }
)

/**
 * The openapiApp2 variant applies the same ordering.
 */
fun com.cymetor.openapiApp2.model.SingleSensorValues.asDomainModel() = SegmentSensorValues(
  unit.asDomainModel(),
  type.asDomainModel(),
  thresholds.map { it.asDomainModel() }.sortedByDescending { it.value },
  propertyValues.map { it.asDomainModel() }
)
