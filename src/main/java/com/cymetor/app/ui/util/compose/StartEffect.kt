package com.cymetor.app.ui.util.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/** Calls [action] when the Composable enters composition. */
@Composable
fun StartEffect(action: () -> Unit) {
    // Constant key: runs once on entering composition, not on recomposition.
    LaunchedEffect(true) { action() }
}
