package com.cymetor.app

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext

/**
 * Root content of MainActivity: the navigation graph in the app theme. Phones are kept in
 * portrait; tablets keep the orientation the system gives them.
 */
@Composable
fun AppContent(isTablet: Boolean) {
    val activity = LocalContext.current as? Activity
    LaunchedEffect(isTablet) {
        if (!isTablet) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
    ComposableSingletonsMainActivityKt.mainContent()
}

/** Android's tablet threshold: a smallest screen width of 600dp or more. */
fun Context.isTablet(): Boolean = resources.configuration.smallestScreenWidthDp >= 600
