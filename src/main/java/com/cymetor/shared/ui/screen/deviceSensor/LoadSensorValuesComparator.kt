/*
 * Orders any SegmentSensorValue subtype by ascending timestamp; equal timestamps compare as 0, so
 * stable sorts keep their input order.
 */
package com.cymetor.shared.ui.screen.deviceSensor

import com.cymetor.shared.domain.model.SegmentSensorValue

import kotlin.comparisons.compareValues

/**
 * Compares SegmentSensorValue based off timestamps.
 */
internal class LoadSensorValuesComparator<T: SegmentSensorValue>: Comparator<T> {

    override fun compare(first: T, second: T): Int {
        return compareValues(first.timestamp, second.timestamp)
    }
}
