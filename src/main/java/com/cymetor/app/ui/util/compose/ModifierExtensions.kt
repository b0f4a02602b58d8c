/*
 * Compose Modifier extensions that observe measurement constraints, detect a burst of repeated
 * taps, apply screen padding and change how content is drawn (saturation and fading edges). Each
 * one returns a Modifier for chaining. The composed ones keep state per call site through
 * remember. The fading variants draw the content first, then mask it with DstIn inside an
 * offscreen layer.
 */
package com.cymetor.app.ui.util.compose

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.RenderEffect
import android.os.Build
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.asComposeRenderEffect
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.padding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Runs block with the incoming constraints on each measure pass, before the child is measured. It
 * then takes the child's size and places the child at the origin, so the layout itself is
 * unchanged.
 */
fun Modifier.onMeasureConstraints(block: (Constraints) -> Unit): Modifier =
    composed {
        // The remembered measure lambda reads block through this state, so it always calls the
        // latest block without being rebuilt.
        val state = rememberUpdatedState(block)
        val measure: MeasureScope.(Measurable, Constraints) -> MeasureResult = remember(state) {
            { measurable, constraints ->
                state.value.invoke(constraints)
                val placeable = measurable.measure(constraints)
                layout(placeable.width, placeable.height) {
                    placeable.place(0, 0)
                }
            }
        }
        layout(measure)
    }

/**
 * Invokes [onClick] once the element has been pressed [repetitions] times within [within] milliseconds.
 */
fun Modifier.onRepetitiveClick(
    repetitions: Int,
    within: Long,
    onClick: () -> Unit,
): Modifier = composed {
    // The counter and the start time below are plain locals. The helpers and the interaction
    // collector capture them.
    val source = remember { MutableInteractionSource() }
    var repetitionsCount = 0
    var startTouchTime = 0L

    // Compares the time since the first release of the current series with within. For example,
    // with within=500, start=1000 and now=1600, 600 > 500, so the series restarts.
    fun isTooSlow(now: Long) = now - startTouchTime > within

    fun reset(now: Long) {
        repetitionsCount = 0
        startTouchTime = now
    }

    // Only Release counts, so a press must complete to be counted. Because startTouchTime starts
    // at 0, the first release always counts as too slow and sets the start time.
    LaunchedEffect(repetitionsCount, source) {
        source.interactions.onEach { interaction ->
            if (interaction is PressInteraction.Release) {
                val now = System.currentTimeMillis()
                if (isTooSlow(now)) {
                    reset(now)
                }
                // After a slow release, that release becomes the first of a new series. With
                // repetitions=3, the third release inside the window fires onClick and the series
                // resets.
                repetitionsCount += 1
                if (repetitionsCount >= repetitions) {
                    onClick()
                    reset(now)
                }
            }
        }.launchIn(this)
    }

    // The empty onClick with no indication only feeds press interactions into source, without
    // showing a ripple.
    clickable(
        interactionSource = source,
        indication = null,
        onClick = {}
    )
}

fun Modifier.screenHorizontalPadding() = composed {
    padding(
        horizontal = com.cymetor.app.ui.res.Size.DOUBLE_SPACING + com.cymetor.app.ui.res.Size.HALF_SPACING
    )
}

/**
 * On API 31 and above, the saturation matrix is applied as a RenderEffect on the layer. Older
 * versions draw the content into a saved layer whose paint carries the same matrix as a filter.
 */
fun Modifier.saturation(value: Float) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
    graphicsLayer {
        renderEffect = RenderEffect
            .createColorFilterEffect(
                ColorMatrixColorFilter(
                    ColorMatrix().apply { setSaturation(value) }
                )
            )
            .asComposeRenderEffect()
    }
} else {
    val colorMatrix = androidx.compose.ui.graphics.ColorMatrix().apply { setToSaturation(value) }
    val paint = Paint().apply { colorFilter = ColorFilter.colorMatrix(colorMatrix) }
    drawWithCache {
        // drawWithCache rebuilds these bounds only when the size changes.
        val bounds = Rect(Offset.Zero, size)
        onDrawWithContent {
            drawContext.canvas.saveLayer(bounds, paint)
            drawContent()
            drawContext.canvas.restore()
        }
    }
}

/**
 * Offscreen compositing makes DstIn scale only this element's pixels by the brush alpha, not what
 * is drawn behind it.
 */
fun Modifier.fadingEdge(brush: Brush) = this
    .graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)
    .drawWithContent {
        drawContent()
        drawRect(brush, blendMode = BlendMode.DstIn)
    }

fun Modifier.horizontalFadingEdge(scrollState: ScrollState, length: Dp = 60.dp, visible: Boolean = true) = this
    .graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)
    .drawWithContent {
        if (!visible) {
            drawContent()
        } else {
            val lengthInPx = length.toPx()
            val scrollPx by derivedStateOf { scrollState.value }
            val maxScrollPx by derivedStateOf { scrollState.maxValue - scrollState.value }

            // A side fades only when content is scrolled away on that side. For example, at scroll
            // value 0 the left fade width is 0.
            val topDistance = if (scrollPx > 0) lengthInPx else 0f
            val bottomDistance = if (maxScrollPx > 0) lengthInPx else 0f
            drawContent()

            drawRect(
                brush = Brush.horizontalGradient(listOf(Color.Transparent, Color.Black), startX = 0f, endX = topDistance),
                size = Size(topDistance, size.height),
                blendMode = BlendMode.DstIn
            )

            // With no size given, the rect runs from topLeft to the right edge, fading from opaque
            // to transparent over the last bottomDistance pixels.
            drawRect(
                brush = Brush.horizontalGradient(listOf(Color.Black, Color.Transparent), startX = size.width - bottomDistance, endX = size.width),
                topLeft = Offset(x = size.width - bottomDistance, y = 0f),
                blendMode = BlendMode.DstIn
            )
        }
    }
