/*
 * Drops sensor readings whose timestamp falls inside any collecting area's time period.
 */
package com.cymetor.shared.util

import com.cymetor.shared.domain.model.SegmentSensorValue
import com.cymetor.shared.ui.screen.deviceSensor.CollectingArea

fun List<SegmentSensorValue>.filterOutCollectingValues(collectingAreas: List<CollectingArea>): List<SegmentSensorValue> {
    // With no areas, there is nothing to remove, so the same list is returned.
    if (collectingAreas.isEmpty()) return this
    // Both bounds are inclusive: for an area from 100 to 200, readings at 100 and 200 are dropped
    // and 201 is kept.
    return this.filter { value ->
        !collectingAreas.any { area ->
            value.timestamp >= area.timePeriod.since && value.timestamp <= area.timePeriod.until
        }
    }
}
