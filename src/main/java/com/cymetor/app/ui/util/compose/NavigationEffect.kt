/*
 * Calls a navigation callback inside a launched effect when a flag turns true or a value turns
 * non-null.
 */
package com.cymetor.app.ui.util.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Composable
fun NavigationEffect(
    shouldNavigate: Boolean,
    navigationAction: () -> Unit
) {
    LaunchedEffect(shouldNavigate) {
        // Switching the flag back to false relaunches the effect but navigates nowhere.
        if(shouldNavigate) { navigationAction() }
    }
}

@Composable
fun <T : Any> NavigationEffect(
    shouldNavigateWhenNotNull: T?,
    navigationAction: (T) -> Unit
) {
    // Because the value itself is also a key, each new non-null value navigates again.
    LaunchedEffect(shouldNavigateWhenNotNull != null, shouldNavigateWhenNotNull) {
        shouldNavigateWhenNotNull?.let { navigationAction(it) }
    }
}
