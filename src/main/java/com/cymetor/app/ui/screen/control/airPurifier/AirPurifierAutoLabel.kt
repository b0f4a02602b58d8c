/*
 * Returns a BoxScope content lambda that draws the letter "A" in the color buttonContentColor
 * gives for the enabled and auto flags.
 */
package com.cymetor.app.ui.screen.control.airPurifier

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun AirPurifierAutoLabel(
    isControlEnabled: Boolean,
    isAuto: Boolean,
): @Composable BoxScope.() -> Unit = {
    Text(
        text = "A",
        color = buttonContentColor(isControlEnabled, isAuto),
    )
}
