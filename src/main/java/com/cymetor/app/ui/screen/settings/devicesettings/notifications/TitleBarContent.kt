/*
 * Draws the sheet's title bar with the given title and a close icon. The icon's accessibility
 * description is read from a string resource, and tapping it calls closeBottomSheet.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.notifications

import androidx.compose.runtime.Composable

import com.cymetor.app.R
import com.cymetor.app.ui.component.TitleAppBar
import com.cymetor.app.ui.component.TitleAppBarAction
import com.cymetor.app.ui.res.asString

internal class TitleBarContent(
    private val title: String,
    private val closeBottomSheet: () -> Unit
) {
    @Composable
    operator fun invoke() {
        TitleAppBar(
            title = title,
            action = TitleAppBarAction.IconAction(
                iconResId = R.drawable.ic_close,
                iconDescription = asString(resId = R.string.closeButtonTitle),
                onClick = closeBottomSheet
            )
        )
    }
}
