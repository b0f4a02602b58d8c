/*
 * Builds the time range a segment value covers: one sample period, picked from the graph span,
 * ending at the value's timestamp.
 */
package com.cymetor.shared.converter

import com.cymetor.shared.domain.model.GraphTimeSpan
import com.cymetor.shared.domain.model.SegmentSensorValue
import kotlin.ranges.ClosedRange
import kotlinx.datetime.Instant

fun SegmentSensorValue.asDateRange(graphTimeSpan: GraphTimeSpan): ClosedRange<Instant> =
    timestamp - graphTimeSpan.asSampleResolution().asDuration()..timestamp
