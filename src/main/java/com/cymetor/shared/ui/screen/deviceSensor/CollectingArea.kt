/*
 * Immutable record pairing a time period with its segment sensor values and a segment area state.
 */
package com.cymetor.shared.ui.screen.deviceSensor

import com.cymetor.shared.domain.model.SegmentSensorValue
import com.cymetor.shared.util.TimePeriod

data class CollectingArea(
    val timePeriod: TimePeriod,
    val values: List<SegmentSensorValue>,
    val segmentAreaState: SegmentAreaState,
)
