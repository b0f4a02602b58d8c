package com.cymetor.shared.domain.model

import kotlinx.datetime.Instant

/**
 * Holds at most one Float per sensor type; a missing key or a null value means no reading for that type.
 */
data class LatestValues(
    val deviceId: DeviceId,
    val readAtTimestamp: Instant,
    val values: Map<SensorType, Float?>
)
