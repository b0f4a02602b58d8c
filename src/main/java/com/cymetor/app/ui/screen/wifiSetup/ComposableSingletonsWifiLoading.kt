/*
 * Keeps one stored composable lambda that shows WifiLoading with no arguments.
 */
package com.cymetor.app.ui.screen.wifiSetup

import androidx.compose.runtime.Composable

/**
 * A top-level val, so every caller gets the same lambda instance.
 */
internal val wifiLoadingLambda: @Composable () -> Unit = {
    WifiLoading()
}
