/*
 * Maps each sensor range rating onto the IaqRating of the same name, one to one.
 */
package com.cymetor.shared.converter

import com.cymetor.device.sensor.SensorRangeRating
import com.cymetor.shared.domain.model.IaqRating

fun SensorRangeRating.asDomainModel(): IaqRating = when (this) {
    SensorRangeRating.POOR -> IaqRating.POOR
    SensorRangeRating.FAIR -> IaqRating.FAIR
    SensorRangeRating.GOOD -> IaqRating.GOOD
}
