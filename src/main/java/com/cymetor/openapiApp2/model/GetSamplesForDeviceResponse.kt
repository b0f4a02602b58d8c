/*
 * Serializable response pairing per-sensor value lists with segment details; both lists are
 * required.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class GetSamplesForDeviceResponse(
    val sensorValues: List<SingleSensorValues>,
    val segments: List<SegmentDetails>
)
