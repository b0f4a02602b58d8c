/*
 * Draws a row of round dots that bob up and down in a wave. One shared infinite transition drives
 * a linear phase from 0 to 1, and a cosine turns that phase into a vertical pixel offset for each
 * dot. Each dot's phase is shifted from the previous one.
 */
package com.cymetor.app.ui.component

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import kotlin.math.PI
import kotlin.math.cos

/**
 * Sets both how many dots are drawn and the phase step between them.
 */
private const val DOT_COUNT = 3
/**
 * Time for one full cosine cycle, so each dot makes one down-and-up swing per period.
 */
private const val TOTAL_ANIMATION_DURATION_MS = 650
/**
 * Peak displacement, so offsets run from minus to plus this amount.
 */
private val HOP_OFFSET = 4.dp

@Composable
fun LoadingDotsIndicator() {
  // Calculate the hop offset in px rather than dp
  val hopOffsetPx = with(LocalDensity.current) { HOP_OFFSET.roundToPx() }
  // Sharing one transition keeps every dot on the same clock, so their phase gaps stay fixed.
  val infiniteTransition = rememberInfiniteTransition()
  val dotOffsets =
      (0 until DOT_COUNT).map { i ->
        infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec =
                infiniteRepeatable(
                    animation =
                        tween(
                            durationMillis = TOTAL_ANIMATION_DURATION_MS,
                            delayMillis = 0,
                            easing = LinearEasing))).value.let { phase ->
              // Each dot is shifted in phase relative to the previous one
              val dotPhaseOffset = PI / DOT_COUNT
              // With 3 dots the step is π/3. At phase 0, dot 0 gets cos(0)=1, so it is moved the
              // full hop down. Dot 1 gets 0.5 and dot 2 gets −0.5. The cycle restarts without a
              // jump because cos(2π) equals cos(0).
              cos(2 * PI * phase + i * dotPhaseOffset).toFloat() * hopOffsetPx
            }
      }

  Row(
      modifier = Modifier.wrapContentSize(Alignment.Center),
      horizontalArrangement = Arrangement.spacedBy(Size.HALF_SPACING),
      verticalAlignment = Alignment.Top,
  ) {
    // The offset lambda only shifts the drawn position, so the row keeps its size. The toInt call
    // truncates toward zero.
    dotOffsets.forEachIndexed { _, offset ->
      Box(
          modifier =
              Modifier.offset { IntOffset(x = 0, y = offset.toInt()) }
                  .then(Modifier.size(Size.SPACING))
                  .background(CymetorColors.SHARK, CircleShape))
    }
  }
}

@Preview
@Composable
fun LoadingDotsIndicatorPreview() {
  CymetorTheme { LoadingDotsIndicator() }
}
