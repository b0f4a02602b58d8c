/*
 * Draws a gauge of three equal arcs separated by gaps across a 250-degree sweep, fills them up to
 * an animated level, marks the end of the fill with a two-circle dot, and centers two lines of
 * text over it. The composable animates the level and turns it into an absolute end angle. It then
 * splits the fixed segments into filled and unfilled angle ranges and paints the unfilled ones
 * first, so filled ranges and the dot land on top. Angles are in degrees, measured clockwise from
 * three o'clock as Compose arcs measure them.
 */
package com.cymetor.app.ui.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlin.math.cos
import kotlin.math.sin

import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size

/**
 * Shared by every helper below; the arc runs from 145 to 395 degrees.
 */
private const val gapDegrees = 10f
private const val startAngle = 145f
private const val totalSweep = 250f

@Composable
fun SegmentedArcIndicator(
  modifier: Modifier = Modifier,
  strokeWidth: Float = 20f,
  averageRange: String,
  averageLabel: String,
  level: Float,
  levelColor: Color,
  levelTextColor: Color,
  backgroundColor: Color,
) {

  // Remembered across recompositions, so each new level animates from the value currently shown
  // rather than from zero.
  val animatedProgress = remember { Animatable(0f) }

  // Restarts whenever level changes; the target is clamped, so values outside 0 to 1 stop at an
  // empty or full gauge.
  LaunchedEffect(level) {
    animatedProgress.animateTo(
      targetValue = level.coerceIn(0f, 1f),
      animationSpec = tween(
        durationMillis = 600,
        easing = FastOutSlowInEasing
      )
    )
  }

  BoxWithConstraints(modifier = modifier, contentAlignment = Alignment.Center) {

    // Pixel radius from the box constraints, pulled in by half the stroke, so the stroke's outer
    // edge touches the smaller side.
    val radius = (minOf(constraints.maxWidth, constraints.maxHeight) / 2f) - (strokeWidth / 2)

    // Despite the name, this is an absolute end angle, not a sweep. For example, level 0.5 gives
    // 145 + 125 = 270, the top of the circle.
    val currentSweepAngle = startAngle + (totalSweep * animatedProgress.value)

    val equalSegmentRanges = defineEqualSegments()

    val (filledSegments, unfilledSegments) = calculateFilledAndUnfilledArcs(
      allSegments = equalSegmentRanges,
      progressValue = currentSweepAngle,
    )

    Canvas(
      modifier = Modifier.fillMaxSize(),
      onDraw = {
        drawArcSegments(
          segments = unfilledSegments,
          color = backgroundColor,
          strokeWidth = strokeWidth
        )

        drawArcSegments(
          segments = filledSegments,
          color = levelColor,
          strokeWidth = strokeWidth
        )

        if (filledSegments.isNotEmpty()) {
          // The last filled range always ends at the fill's end point, unless the progress angle
          // sits in a gap; then the dot stays at the end of the previous segment.
          val lastFilledSegment = filledSegments.last()
          val indicatorAngle = lastFilledSegment.second
          drawIndicatorAtAngle(
            angle = indicatorAngle,
            center = center,
            radius = radius,
            strokeWidth = strokeWidth,
            levelColor = levelColor
          )
        }
      }
    )
    // Drawn after the Canvas, so the text appears over the arcs.
    Column(
      modifier = Modifier.align(Alignment.Center),
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      Text(
        text = averageRange,
        color = levelTextColor,
        fontSize = Size.SegmentedArcIndicator.AVERAGE_RANGE_FONT_SIZE,
        fontWeight = FontWeight.W700
      )
      Text(
        text = averageLabel,
        color = levelTextColor,
        fontSize = Size.SegmentedArcIndicator.UNIT_FONT_SIZE,
        fontWeight = FontWeight.W400
      )
    }
  }
}

/**
 * With 3 segments and two 10-degree gaps, 230 degrees remain, so each bar is about 76.67 degrees.
 * The resulting ranges are 145–221.67, 231.67–308.33 and 318.33–395.
 */
private fun defineEqualSegments(): List<Pair<Float, Float>> {

  val totalSegments = 3
  val totalGapAngle = gapDegrees * (totalSegments - 1)
  val availableSweepAngle = totalSweep - totalGapAngle
  val angleDegreeForBar = availableSweepAngle / totalSegments

  val equalSegmentRanges = mutableListOf<Pair<Float, Float>>()
  var tempStartAngle = startAngle

  repeat(totalSegments) {
    val tempEndAngle = tempStartAngle + angleDegreeForBar
    equalSegmentRanges.add(tempStartAngle to tempEndAngle)
    tempStartAngle = tempEndAngle + gapDegrees
  }
  return equalSegmentRanges
}

/**
 * Splits each segment at the progress angle. At 270, the first segment is fully filled, the second
 * becomes 231.67–270 filled and 270–308.33 unfilled, and the third stays unfilled.
 */
private fun calculateFilledAndUnfilledArcs(
  allSegments: List<Pair<Float, Float>>,
  progressValue: Float
): Pair<List<Pair<Float, Float>>, List<Pair<Float, Float>>> {
  val filledSegments = mutableListOf<Pair<Float, Float>>()
  val unfilledSegments = mutableListOf<Pair<Float, Float>>()

  allSegments.forEach { (startAngle, endAngle) ->
    when {
      // Using less-or-equal means level 0 (angle 145) leaves everything unfilled, so no dot is
      // drawn.
      progressValue <= startAngle -> {
        unfilledSegments.add(startAngle to endAngle)
      }
      progressValue in startAngle..endAngle -> {
        filledSegments.add(startAngle to progressValue)
        unfilledSegments.add(progressValue to endAngle)
      }
      else -> {
        filledSegments.add(startAngle to endAngle)
      }
    }
  }
  return filledSegments to unfilledSegments
}

/**
 * Each arc is drawn with round caps and no explicit bounds, so it fills the whole draw area.
 */
private fun DrawScope.drawArcSegments(
  segments: List<Pair<Float, Float>>,
  color: Color,
  strokeWidth: Float
) {
  segments.forEach { (startAngle, endAngle) ->
    drawArc(
      color = color,
      startAngle = startAngle,
      sweepAngle = endAngle - startAngle,
      useCenter = false,
      style = Stroke(width = strokeWidth, cap = StrokeCap.Round),
    )
  }
}

private fun DrawScope.drawIndicatorAtAngle(
  angle: Float,
  center: Offset,
  radius: Float,
  strokeWidth: Float,
  levelColor: Color
) {
  // Adding half the stroke back gives half the smaller side, which is the stroke's centerline in a
  // square box, so the dot sits on the arc.
  val adjustedRadius = radius + (strokeWidth / 2)
  val radian = Math.toRadians(angle.toDouble())
  val indicatorCenterX = center.x + cos(radian).toFloat() * adjustedRadius
  val indicatorCenterY = center.y + adjustedRadius * sin(radian).toFloat()
  // With the default 20-pixel stroke, the white ring is 30 pixels in radius and the colored core
  // is 16.
  val indicatorOutlineRadius = (strokeWidth / 2) + 20f
  val indicatorBarRadius = (strokeWidth / 2) + 6f

  drawCircle(
    color = Color.White,
    radius = indicatorOutlineRadius,
    center = Offset(indicatorCenterX, indicatorCenterY)
  )

  drawCircle(
    color = levelColor,
    radius = indicatorBarRadius,
    center = Offset(indicatorCenterX, indicatorCenterY)
  )
}

@Preview
@Composable
private fun SegmentedArcIndicatorPreview() {
  SegmentedArcIndicator(
    modifier = Modifier.size(150.dp),
    averageRange = "50",
    averageLabel = "bq/m³",
    level = 0.5f,
    levelColor = CymetorColors.BIOSPHERE,
    levelTextColor = CymetorColors.SHARK,
    backgroundColor = CymetorColors.BIOSPHERE.copy(alpha = 0.1f),
  )
}
