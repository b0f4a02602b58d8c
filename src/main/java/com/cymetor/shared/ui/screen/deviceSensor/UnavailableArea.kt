/*
 * Groups a list of segment sensor values with a single time period, compared by content.
 */
package com.cymetor.shared.ui.screen.deviceSensor

import com.cymetor.shared.domain.model.SegmentSensorValue
import com.cymetor.shared.util.TimePeriod

data class UnavailableArea(
    val timePeriod: TimePeriod,
    val values: List<SegmentSensorValue>,
)
