/*
 * Maps the domain ThresholdLevel onto two other enums: the air quality rating shown to users, and
 * the threshold level carried by the graph point select analytics event.
 */
package com.cymetor.shared.converter

import com.cymetor.analytics.DeviceSensorGraphPointSelectEvent
import com.cymetor.shared.domain.model.IaqRating
import com.cymetor.shared.domain.model.ThresholdLevel

/**
 * Collapses six levels into four ratings. HIGH and LOW both become POOR, both warning levels
 * become FAIR, NORMAL becomes GOOD and UNKNOWN passes through, so the rating loses whether the
 * value was above or below range.
 */
fun ThresholdLevel.asIaqRating(): IaqRating {
    return when(this) {
        ThresholdLevel.HIGH -> IaqRating.POOR
        ThresholdLevel.LOW -> IaqRating.POOR
        ThresholdLevel.HIGH_WARN -> IaqRating.FAIR
        ThresholdLevel.LOW_WARN -> IaqRating.FAIR
        ThresholdLevel.NORMAL -> IaqRating.GOOD
        ThresholdLevel.UNKNOWN -> IaqRating.UNKNOWN
    }
}

/**
 * A one-to-one mapping by name. The when has no else branch, so a new ThresholdLevel constant
 * breaks compilation until it is mapped here.
 */
fun ThresholdLevel.asDeviceSensorGraphPointSelectEventThresholdLevel(): DeviceSensorGraphPointSelectEvent.ThresholdLevel {
    return when(this) {
        ThresholdLevel.HIGH -> DeviceSensorGraphPointSelectEvent.ThresholdLevel.HIGH
        ThresholdLevel.LOW -> DeviceSensorGraphPointSelectEvent.ThresholdLevel.LOW
        ThresholdLevel.HIGH_WARN -> DeviceSensorGraphPointSelectEvent.ThresholdLevel.HIGH_WARN
        ThresholdLevel.LOW_WARN -> DeviceSensorGraphPointSelectEvent.ThresholdLevel.LOW_WARN
        ThresholdLevel.NORMAL -> DeviceSensorGraphPointSelectEvent.ThresholdLevel.NORMAL
        ThresholdLevel.UNKNOWN -> DeviceSensorGraphPointSelectEvent.ThresholdLevel.UNKNOWN
    }
}
