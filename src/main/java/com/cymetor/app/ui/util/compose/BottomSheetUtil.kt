package com.cymetor.app.ui.util.compose

import androidx.compose.runtime.Composable
import com.cymetor.app.R
import com.cymetor.app.ui.component.TitleAppBar
import com.cymetor.app.ui.component.TitleAppBarAction
import com.cymetor.app.ui.res.asString

@Composable
fun ScreenTitleBar(showCloseAction: Boolean, title: @Composable () -> Unit, onBackArrowClicked: () -> Unit) {
    // With showCloseAction, the back arrow becomes a close icon with the same callback and the
    // divider is hidden; otherwise backArrowIcon is null.
    TitleAppBar(
        title = title,
        onBackArrowClicked = onBackArrowClicked,
        backArrowIcon = TitleAppBarAction.IconAction(
            iconResId = R.drawable.ic_close,
            iconDescription = R.string.closeButtonTitle.asString(),
            onClick = onBackArrowClicked
        ).takeIf { showCloseAction },
        drawBottomDivider = !showCloseAction
    )
}
