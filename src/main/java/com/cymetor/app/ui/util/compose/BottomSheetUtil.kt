package com.cymetor.app.ui.util.compose

import androidx.compose.runtime.Composable
import com.cymetor.app.R
import com.cymetor.app.ui.component.TitleAppBar
import com.cymetor.app.ui.component.TitleAppBarAction
import com.cymetor.app.ui.res.asString

@Composable
fun ScreenTitleBar(showCloseAction: Boolean, title: @Composable () -> Unit, onBackArrowClicked: () -> Unit) {
    // With showCloseAction, the back arrow becomes a close icon with the same callback; otherwise
    // the back arrow is shown.
    TitleAppBar(
        title = title,
        onBackClick = onBackArrowClicked,
        leadingAction = TitleAppBarAction.IconAction(
            iconResId = R.drawable.ic_close,
            iconDescription = R.string.closeButtonTitle.asString(),
            onClick = onBackArrowClicked
        ).takeIf { showCloseAction },
        showNavigationIcon = !showCloseAction
    )
}
