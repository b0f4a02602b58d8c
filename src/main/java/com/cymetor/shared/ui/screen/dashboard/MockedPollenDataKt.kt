/*
 * Maps pollen level numbers to display names; any value outside 0 to 4, negatives included, gets
 * the top name.
 */
package com.cymetor.shared.ui.screen.dashboard

internal fun Int.asPollenLevelName(): String = when (this) {
    0 -> "Off season"
    1 -> "Very Low"
    2 -> "Low"
    3 -> "Moderate"
    4 -> "Hight"
    else -> "Very Hight"
}
