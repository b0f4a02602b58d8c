/*
 * Maps each rating to a fixed color; because the when is exhaustive, a new rating won't compile
 * until it is mapped here.
 */
package com.cymetor.app.convert

import androidx.compose.ui.graphics.Color
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.shared.domain.model.ThresholdRangeRating

fun ThresholdRangeRating.asColor(): Color =
    when (this) {
        ThresholdRangeRating.GOOD -> CymetorColors.BIOSPHERE
        ThresholdRangeRating.FAIR -> CymetorColors.SUNLIGHT
        ThresholdRangeRating.POOR -> CymetorColors.PERSIAN_RED
    }
