/*
 * Draws a battery indicator: an outlined, rounded body whose inner row splits its width by weight
 * between a filled level bar and empty space, then a half-circle terminal drawn on a canvas. The
 * outline and the terminal share one color, chosen from the battery level and the current theme.
 */
package com.cymetor.app.ui.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.Theme

@Composable
fun BatteryBar(batteryLevel: Int, modifier: Modifier = Modifier) {
    // At 15 or below, the outline and terminal turn red; above that, they follow the theme. For
    // example, 15 gives red, and 16 gives black in the light theme.
    val barColor = if(batteryLevel <= 15) CymetorColors.RED_MEDIUM_CARMINE else when(LocalTheme.current) {
        Theme.LIGHT -> CymetorColors.BLACK
        Theme.DARK -> CymetorColors.PURITY
    }
    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start, modifier = modifier) {
        Surface(modifier = Modifier.height(Size.BatteryBar.HEIGHT).width(Size.BatteryBar.WIDTH),
            shape = RoundedCornerShape(Size.HALF_SPACING),
            color = Color.Transparent,
            border = BorderStroke(Size.BatteryBar.STROKE_WIDTH, barColor)
        ) {
            Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                // The level bar is drawn only above 15, so at 15 or below the body stays empty
                // inside a red outline. Its weight equals the level, so 40 against the remainder's
                // 60 fills 40% of the width.
                if (batteryLevel > 15) {
                    Surface(modifier = Modifier
                        .weight(batteryLevel.toFloat())
                        .fillMaxSize()
                        .padding(Size.BatteryBar.INNER_PADDING),
                        shape = RoundedCornerShape(Size.BatteryBar.LEVEL_CORNER_RADIUS),
                        color = when(LocalTheme.current) {
                            Theme.LIGHT -> CymetorColors.BLACK
                            Theme.DARK -> CymetorColors.PURITY
                        }
                    ) {}
                }
                // The remainder is skipped at 100 or above, because Compose weights must be
                // positive; the level bar then fills the whole body.
                if (100 - batteryLevel > 0) {
                    Surface(modifier = Modifier.weight((100 - batteryLevel).toFloat())) {}
                }
            }
        }
        // Half-circle terminal on the right side of the battery body
        Canvas(modifier = Modifier.width(Size.BatteryBar.CANVAS_WIDTH).height(Size.SPACING + Size.HALF_SPACING).padding(top = Size.HALF_SPACING)) {
            // Starting at 270 degrees (top) and sweeping 180 clockwise covers the right half. With
            // useCenter set, the arc is filled to its center, giving a solid half-ellipse in a 6
            // by 20 pixel box.
            drawArc(
                color = barColor,
                startAngle = 270f,
                sweepAngle = 180f,
                useCenter = true,
                size = androidx.compose.ui.geometry.Size(6F, 20F)
            )
        }
    }
}


@Preview
@Composable
private fun BatteryBarPreview() {
    // The preview uses the threshold value, so it shows a red outline with no level bar.
    BatteryBar(15)
}
