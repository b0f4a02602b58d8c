/*
 * Maps the domain TimeSpan to the span reported by the time span select analytics event.
 */
package com.cymetor.shared.converter.analytics

import com.cymetor.analytics.DeviceTimeSpanSelectEvent
import com.cymetor.shared.domain.model.TimeSpan

/**
 * Names match one to one here, unlike the API converter, which turns spans into window codes such
 * as _24H. A new span must be added in both places.
 */
fun TimeSpan.asTrackingModel(): DeviceTimeSpanSelectEvent.TimeSpan {
    return when(this) {
        TimeSpan.LATEST -> DeviceTimeSpanSelectEvent.TimeSpan.LATEST
        TimeSpan.DAY -> DeviceTimeSpanSelectEvent.TimeSpan.DAY
        TimeSpan.WEEK -> DeviceTimeSpanSelectEvent.TimeSpan.WEEK
        TimeSpan.MONTH -> DeviceTimeSpanSelectEvent.TimeSpan.MONTH
        TimeSpan.YEAR -> DeviceTimeSpanSelectEvent.TimeSpan.YEAR
    }
}
