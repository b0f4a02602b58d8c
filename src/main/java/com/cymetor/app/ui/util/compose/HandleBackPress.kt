package com.cymetor.app.ui.util.compose

import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLifecycleOwner

@Composable
fun HandleBackPress(onBackPressed: () -> Unit) {
    // Without a dispatcher owner, nothing is registered and back presses are not intercepted.
    val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    val lifecycleOwner = LocalLifecycleOwner.current
    val backCallback = remember {
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackPressed.invoke()
            }
        }
    }
    // Re-registers when the dispatcher or owner changes; onDispose removes the callback so it
    // stops intercepting back presses after leaving composition.
    DisposableEffect(onBackPressedDispatcher, lifecycleOwner) {
        onBackPressedDispatcher?.addCallback(lifecycleOwner, backCallback)
        onDispose {
            backCallback.remove()
        }
    }
}
