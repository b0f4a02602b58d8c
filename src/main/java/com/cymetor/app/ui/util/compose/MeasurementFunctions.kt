/*
 * Measures the laid-out size of a string in a given text style, in dp. The width and height
 * helpers each rerun the full measurement and keep one side.
 */
package com.cymetor.app.ui.util.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize

@Composable
fun measureTextSize(text: String, style: TextStyle) : Pair<Dp, Dp> {
    val textMeasurer = rememberTextMeasurer()
    val result = textMeasurer.measure(text, style)
    val density = LocalDensity.current
    // Pixel sizes are divided by the current density, so a 100 px wide layout at density 2.0
    // becomes 50 dp.
    return with(density) { result.size.width.toDp() } to with(density) { result.size.height.toDp() }
}

/**
 * Returns the dp number as a plain Float, not a pixel count.
 */
@Composable
fun measureTextWidth(text: String, style: TextStyle) : Float = measureTextSize(text, style).first.value

@Composable
fun measureTextHeight(text: String, style: TextStyle) : Float = measureTextSize(text, style).second.value
