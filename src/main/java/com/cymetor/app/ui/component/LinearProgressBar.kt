/*
 * Draws a rounded, semi-transparent track holding a filled bar whose width animates toward a
 * fraction of the track's width. LinearProgressBar reads the available width, scales it by level
 * and passes that dp target to animateLevel. animateLevel keeps one Animatable across
 * recompositions and restarts a tween whenever the target changes. A null level shows only the
 * empty track.
 */
package com.cymetor.app.ui.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size

/**
 * Length of each bar animation in milliseconds, passed to tween.
 */
const val ANIMATION_DURATION = 1000
const val BACKGROUND_ALPHA = 0.4F

@Composable
fun LinearProgressBar(
    level: Float?,
    barColor: Color,
    modifier: Modifier = Modifier,
    height: Dp = Size.HALF_SPACING
) {
    Surface(
        modifier = modifier.height(height),
        shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
        color = CymetorColors.SILVER.copy(alpha = BACKGROUND_ALPHA)
    ) {
        // With no level the inner bar is not composed; if a level arrives later, the bar starts
        // again from zero width.
        if (level == null) return@Surface

        // maxWidth is in dp, so level 0.25 on a 200dp track targets a 50dp bar.
        BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
            // Bar width in dp, animated towards the given fraction of the available width
            val animatedWidth = animateLevel(level * maxWidth.value)

            Surface(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(animatedWidth.value.dp),
                shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
                color = barColor
            ) {}
        }
    }
}

@Composable
internal fun animateLevel(level: Float): Animatable<Float, AnimationVector1D> {
    // Starts at 0, so the bar grows from empty the first time it is shown.
    val animatedLevel = remember { Animatable(0F) }
    // Keyed on the target: a new value cancels any running animation and continues from the
    // current width.
    LaunchedEffect(level) {
        animatedLevel.animateTo(
            targetValue = level,
            animationSpec = tween(durationMillis = ANIMATION_DURATION, easing = FastOutSlowInEasing)
        )
    }
    return animatedLevel
}
