package com.cymetor.app.ui.component

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import com.cymetor.app.ui.res.Size

/**
 * A horizontal level bar. value is the filled fraction (0..1); a non-null value never fills less
 * than [Size.VALUE_BAR_MINIMUM_LEVEL_PERCENT], and a null value leaves only the background. With a
 * thresholdMarkColor, a mark is drawn at the end of the fill; withBorder outlines the bar in the
 * value colour.
 */
@Composable
fun ValueBar(
    value: Float?,
    valueColor: Color,
    backgroundColor: Color,
    modifier: Modifier = Modifier,
    thresholdMarkColor: Color? = null,
    withBorder: Boolean = false,
) {
    Canvas(modifier = modifier.size(width = 64.dp, height = 8.dp)) {
        val radius = CornerRadius(size.height / 2)
        drawRoundRect(color = backgroundColor, cornerRadius = radius)
        value?.let {
            val fill = it.coerceIn(Size.VALUE_BAR_MINIMUM_LEVEL_PERCENT, 1f) * size.width
            drawRoundRect(
                color = valueColor,
                size = androidx.compose.ui.geometry.Size(fill, size.height),
                cornerRadius = radius,
            )
            thresholdMarkColor?.let { markColor ->
                drawLine(
                    color = markColor,
                    start = Offset(fill, 0f),
                    end = Offset(fill, size.height),
                    strokeWidth = 2.dp.toPx(),
                )
            }
        }
        if (withBorder) {
            drawRoundRect(color = valueColor, cornerRadius = radius, style = Stroke(width = 1.dp.toPx()))
        }
    }
}
