/*
 * One timestamped reading with its high and low values, the threshold level it breached, and an
 * area state that defaults to NONE.
 */
package com.cymetor.shared.domain.model

import com.cymetor.shared.ui.screen.deviceSensor.SegmentAreaState
import kotlinx.datetime.Instant

public data class SegmentSensorValue(
    val timestamp: Instant,
    val value: Double,
    val highValue: Double,
    val lowValue: Double,
    val thresholdBreached: ThresholdLevel,
    val segmentAreaState: SegmentAreaState = SegmentAreaState.NONE,
)
