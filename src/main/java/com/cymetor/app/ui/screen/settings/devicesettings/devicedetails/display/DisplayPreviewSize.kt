/*
 * Maps each preview size to a fixed width-by-height frame taken from the display screen size
 * constants.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.devicedetails.display

import androidx.compose.ui.unit.Dp

import com.cymetor.app.ui.res.Size

enum class DisplayPreviewSize(val frameSize: Pair<Dp, Dp>) {
    Large(
        Size.DisplayScreen.LARGE_DISPLAY_SCREEN_WIDTH to Size.DisplayScreen.DISPLAY_SCREEN_HEIGHT_INSIDE
    ),
    Medium(
        Size.DisplayScreen.MEDIUM_DISPLAY_SCREEN_WIDTH to Size.DisplayScreen.DISPLAY_SCREEN_HEIGHT_INSIDE
    ),
    /**
     * Same width as Medium; only the height differs.
     */
    Small(
        Size.DisplayScreen.MEDIUM_DISPLAY_SCREEN_WIDTH to Size.DisplayScreen.SMALL_DISPLAY_SCREEN_HEIGHT
    )
}
