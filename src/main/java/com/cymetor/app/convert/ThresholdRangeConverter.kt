/*
 * Turns a threshold range into UI output: a color chosen from its rating, with one temperature
 * special case, and a localized label built from its formatted bounds and unit.
 */
package com.cymetor.app.convert

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.asString
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.domain.model.SensorUnit
import com.cymetor.shared.domain.model.ThresholdRange
import com.cymetor.shared.domain.model.ThresholdRangeRating
import com.cymetor.shared.ui.getFormattedString

fun ThresholdRange.asColor(sensorType: SensorType): Color {
    val isOnlyTo = to != null && from == null
    // A POOR temperature range with only an upper bound gets SHAKESPEARE instead of the usual POOR
    // color.
    if (sensorType == SensorType.TEMP && isOnlyTo && rating == ThresholdRangeRating.POOR) {
        return CymetorColors.SHAKESPEARE
    }
    // A range with no rating falls back to OSLO_GREY.
    return rating?.asColor() ?: CymetorColors.OSLO_GREY
}

@Composable
fun ThresholdRange.asString(unit: SensorUnit?, type: SensorType?): String {
    if (unit == null || type == null) return ""
    val fromValue = from?.let { getFormattedString(it, unit, type, "-") }
    val toValue = to?.let { getFormattedString(it, unit, type, "-") }
    val unitString = unit.asLabel().asString()
    // Both bounds use the from-to template and a single bound uses its own template; a range with
    // no bounds yields an empty string.
    val text = when {
        fromValue != null -> when {
            toValue != null -> R.string.thresholdRangeFromTo.asString(fromValue, toValue, unitString)
            else -> R.string.thresholdRangeFrom.asString(fromValue, unitString)
        }

        toValue != null -> R.string.thresholdRangeTo.asString(toValue, unitString)
        else -> null
    }
    return text.orEmpty()
}
