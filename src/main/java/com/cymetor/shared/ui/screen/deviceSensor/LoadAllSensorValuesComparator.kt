/*
 * Orders any SegmentSensorValue subtype by ascending timestamp, for sorting or for ordered
 * collections.
 */
package com.cymetor.shared.ui.screen.deviceSensor

import com.cymetor.shared.domain.model.SegmentSensorValue

import kotlin.comparisons.compareValues

internal class LoadAllSensorValuesComparator<T: SegmentSensorValue> : Comparator<T> {

    override fun compare(first: T, second: T): Int {
        return compareValues(first.timestamp, second.timestamp)
    }
}
