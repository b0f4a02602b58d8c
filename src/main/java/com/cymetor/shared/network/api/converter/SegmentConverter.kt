/*
 * Builds a domain Segment from a SegmentResponse. Timestamps become Instants, the cloud id and
 * serial number are wrapped as typed ids, and the optional location becomes a Home.
 */
package com.cymetor.shared.network.api.converter

import com.cymetor.openapiApp.model.SegmentResponse
import com.cymetor.shared.converter.asInstant
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.Segment
import com.cymetor.shared.domain.model.SegmentId

internal fun SegmentResponse.asDomainModel() = Segment(
    segmentId = SegmentId.fromCloudId(id = id),
    started = started.asInstant(),
    measurementStarted = measurementStarted?.asInstant(),
    home = location?.asDomainModel(),
    deviceId = DeviceId.fromCloudId(id = serialNumber),
)
