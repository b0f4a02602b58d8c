package com.cymetor.shared.ui.screen.deviceSensor

import com.cymetor.shared.converter.asMaxGraphValueTimeGap
import com.cymetor.shared.converter.asSampleResolution
import com.cymetor.shared.domain.model.GraphTimeSpan
import com.cymetor.shared.util.dateTime.minus

import kotlinx.datetime.Instant

/**
 * Converts a time span to its sample resolution first, then to the largest time gap allowed
 * between graph values.
 */
private fun GraphTimeSpan.asMaxGraphValueTimeGap() = asSampleResolution().asMaxGraphValueTimeGap()

/**
 * A closed range, so both ends are included: from 120 MONTH spans before timelineEnd up to
 * timelineEnd.
 */
private fun initialGraphTimeRange(timelineEnd: Instant): ClosedRange<Instant> =
    timelineEnd.minus(GraphTimeSpan.MONTH, 120) .. timelineEnd
