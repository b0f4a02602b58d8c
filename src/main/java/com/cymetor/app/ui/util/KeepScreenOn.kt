/*
 * Keeps the device screen awake while the KeepScreenOn composable is in composition, by setting a
 * window flag on the hosting Activity and clearing it on disposal.
 */
package com.cymetor.app.ui.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalContext

@Composable
fun KeepScreenOn() {
    val context = LocalContext.current
    // With Unit as its key, the effect runs once on entering composition and is not restarted by
    // recomposition.
    DisposableEffect(Unit) {
        val activity = context.findActivity()
        val window = activity?.window

        // Apply the flag
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Clean up when this composable leaves composition
        onDispose {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
}

private fun Context.findActivity(): Activity? {
    var ctx = this
    // Walks down the chain of wrapped contexts until it reaches an Activity; if none is found, the
    // window is null and no flag is set.
    while (ctx is ContextWrapper) {
        if (ctx is Activity) return ctx
        ctx = ctx.baseContext
    }
    return null
}
