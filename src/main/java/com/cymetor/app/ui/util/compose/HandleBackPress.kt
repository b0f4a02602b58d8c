/*
 * Sends system back presses to a caller-given lambda while this composable stays in composition.
 * One remembered callback always runs the latest lambda. It is registered with the dispatcher for
 * the current lifecycle owner, and removed when the effect is disposed or either key changes.
 */
package com.cymetor.app.ui.util.compose

import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner

@Composable
fun HandleBackPress(onBackPressed: () -> Unit) {
    val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    val lifecycleOwner = LocalLifecycleOwner.current
    val currentOnBackPressed by rememberUpdatedState(onBackPressed)
    val backCallback = remember {
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                currentOnBackPressed.invoke()
            }
        }
    }
    DisposableEffect(onBackPressedDispatcher, lifecycleOwner) {
        // With no dispatcher owner in scope, nothing is registered and back presses are not
        // intercepted.
        onBackPressedDispatcher?.addCallback(lifecycleOwner, backCallback)
        onDispose {
            backCallback.remove()
        }
    }
}
