/*
 * Converts the three-level API RangeRating into either a threshold rating or an IAQ rating.
 * asIaqRating never produces IaqRating.UNKNOWN.
 */
package com.cymetor.shared.network.api.converter

import com.cymetor.openapiApp2.model.RangeRating
import com.cymetor.shared.domain.model.IaqRating
import com.cymetor.shared.domain.model.ThresholdRangeRating

internal fun RangeRating.asDomainModel(): ThresholdRangeRating =
    when (this) {
        RangeRating.GOOD -> ThresholdRangeRating.GOOD
        RangeRating.FAIR -> ThresholdRangeRating.FAIR
        RangeRating.POOR -> ThresholdRangeRating.POOR
    }

internal fun RangeRating.asIaqRating(): IaqRating =
    when (this) {
        RangeRating.GOOD -> IaqRating.GOOD
        RangeRating.FAIR -> IaqRating.FAIR
        RangeRating.POOR -> IaqRating.POOR
    }
