/*
 * Holds one threshold: a data Y value paired with a color.
 */
package com.cymetor.app.ui.screen.deviceSensor.chart.renderers

import androidx.compose.ui.graphics.Color

data class ColorThreshold(val fromY: Float, val color: Color)
