package com.cymetor.app.ui.res

import androidx.compose.ui.graphics.Color

/**
 * One theme's surface set; ColorSystem.background builds a new instance for LIGHT or DARK.
 */
data class BackgroundColors(
    /** LIGHT: concrete, DARK: charcoal mist */
    val level0: Color,
    /** LIGHT: purity, DARK: orca */
    val level1: Color,
    /** LIGHT: seashell, DARK: shark */
    val level2: Color,
    /** LIGHT: alice blue, DARK: dark indigo */
    val info: Color,
    /** LIGHT: chablis, DARK: dark earthbound */
    val danger: Color,
    val traffic: TrafficBackgroundColors
)
