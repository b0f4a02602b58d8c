/*
 * Builds a domain SegmentSensorValue from a single reading of either API generation.
 */
package com.cymetor.shared.network.api.converter

import com.cymetor.openapiApp.model.SingleSensorValue
import com.cymetor.shared.converter.asInstant
import com.cymetor.shared.domain.model.SegmentSensorValue

/**
 * The openapiApp form passes value, high and low straight through without conversion.
 */
fun SingleSensorValue.asDomainModel(): SegmentSensorValue = SegmentSensorValue(
  timestamp.asInstant(),
  value,
  high,
  low,
  thresholdBreached.asDomainModel()
)

fun com.cymetor.openapiApp2.model.SingleSensorValue.asDomainModel(): SegmentSensorValue = SegmentSensorValue(
  timestamp.asInstant(),
  value.toDouble(),
  high.toDouble(),
  low.toDouble(),
  thresholdLevel.asDomainModel()
)
