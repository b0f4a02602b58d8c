/*
 * Returns a BoxScope content lambda that draws the standby drawable, scaled to fit and tinted with
 * buttonContentColor for the enabled and fan-on flags.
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
 * The tint's state flag is isFanOn, so the icon's color follows whether the fan is on, not a
 * separate standby flag.
 */
@Composable
internal fun AirPurifierStandbyIcon(
    isControlEnabled: Boolean,
    isFanOn: Boolean,
): @Composable BoxScope.() -> Unit = {
    Image(
        painter = painterResource(R.drawable.ic_standby),
        contentDescription = null,
        contentScale = ContentScale.Fit,
        colorFilter = ColorFilter.tint(buttonContentColor(isControlEnabled, isFanOn)),
    )
}
