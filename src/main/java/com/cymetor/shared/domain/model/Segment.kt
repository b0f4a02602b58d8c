/*
 * Describes a segment on a device; measurement start and home may be absent.
 */
package com.cymetor.shared.domain.model

import kotlinx.datetime.Instant

data class Segment(
    val segmentId: SegmentId,
    val started: Instant,
    val measurementStarted: Instant?,
    val home: Home?,
    val deviceId: DeviceId
)
