/*
 * Turns a sparkline's threshold ranges into renderer colour thresholds, mapping each rating to a
 * colour and ordering them by lower bound.
 */
@file:JvmName("SparklineChartKt")

package com.cymetor.app.ui.screen.deviceSensor.chart

import androidx.compose.ui.graphics.Color
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.screen.deviceSensor.DeviceSensorsColor
import com.cymetor.app.ui.screen.deviceSensor.chart.renderers.ColorThreshold
import com.cymetor.shared.domain.model.SparklineSensorValues
import com.cymetor.shared.domain.model.ThresholdRangeRating

/**
 * A range without a lower bound gets fromY 0, and a missing threshold gives an empty list. Sorting
 * puts the highest bound first, so 0, 50, 20 becomes 50, 20, 0.
 */
internal fun SparklineSensorValues.asLineDataSetThresholds(): List<ColorThreshold> =
    threshold?.ranges?.map { range ->
        ColorThreshold(
            fromY = range.from?.toFloat() ?: 0.0f,
            color = range.rating.asColor()
        )
    }.orEmpty()
        .sortedByDescending { it.fromY }

private fun ThresholdRangeRating?.asColor(): Color =
    when (this) {
        ThresholdRangeRating.GOOD -> CymetorColors.BIOSPHERE
        ThresholdRangeRating.FAIR -> CymetorColors.SUNLIGHT
        ThresholdRangeRating.POOR -> CymetorColors.PERSIAN_RED
        // An unrated range uses the default line colour.
        null -> DeviceSensorsColor.forLineDefault()
    }
