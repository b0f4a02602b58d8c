/*
 * Cleanup for a Compose DisposableEffect: when the effect leaves composition or its keys change,
 * it sets the status bar to the background color captured at construction.
 */
package com.cymetor.app.ui.screen.dashboard

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.SystemUiController

private class StatusBarRestoreEffect(
    private val systemUiController: SystemUiController,
    private val background: Color
) : DisposableEffectResult {
    override fun dispose() {
        systemUiController.setStatusBarColor(
            color = background,
        )
    }
}
