/*
 * Shows an error screen with a battery icon chosen to match the current theme, and calls onRetry
 * when its done button is pressed.
 */
package com.cymetor.app.ui.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import com.cymetor.app.R
import com.cymetor.app.ui.component.error.ErrorScreen
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.Theme

@Composable
fun ReinsertBatteriesScreen(onRetry: () -> Unit) {
    val theme = LocalTheme.current
    // This when has no else branch, so every Theme value needs its own icon here.
    val imageRes = when (theme) {
        Theme.LIGHT -> R.drawable.ic_battery_light
        Theme.DARK -> R.drawable.ic_battery_dark
    }
    ErrorScreen(
        R.string.resetConnectivityBatteriesSubtitle,
        icon = imageRes,
        title = R.string.resetConnectivityBatteriesTitle,
        nextButtonTitle = R.string.doneButtonTitle,
        onNextClick = onRetry
    )
}

@Preview
@Composable
fun ReinsertBatteriesScreenPreview() {
    CymetorTheme {
        ReinsertBatteriesScreen { }
    }
}
