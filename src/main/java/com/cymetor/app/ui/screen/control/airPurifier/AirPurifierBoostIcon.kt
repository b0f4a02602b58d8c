/*
 * Returns a BoxScope content lambda that draws the bolt drawable, scaled to fit and tinted with
 * buttonContentColor for the enabled and boost flags.
 */
package com.cymetor.app.ui.screen.control.airPurifier

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.cymetor.app.R

/**
 * Nothing is drawn until the caller runs the returned lambda inside a Box, and the null
 * contentDescription marks the image as decorative.
 */
@Composable
internal fun AirPurifierBoostIcon(
    isControlEnabled: Boolean,
    isBoost: Boolean,
): @Composable BoxScope.() -> Unit = {
    Image(
        painter = painterResource(R.drawable.ic_electric_bolt),
        contentDescription = null,
        contentScale = ContentScale.Fit,
        colorFilter = ColorFilter.tint(buttonContentColor(isControlEnabled, isBoost)),
    )
}
