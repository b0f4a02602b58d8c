/*
 * Runs an action each time the current lifecycle owner emits one chosen event; the resume and stop
 * helpers pass fixed events to the general one. The observer is added when the effect starts and
 * removed on dispose. The latest action is read through remembered state, so a new lambda does not
 * re-register the observer.
 */
package com.cymetor.app.ui.util.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

@Composable
fun OnResume(action: () -> Unit) {
    OnLifecycleEvent(Lifecycle.Event.ON_RESUME, action)
}

@Composable
fun OnStop(action: () -> Unit) {
    OnLifecycleEvent(Lifecycle.Event.ON_STOP, action)
}

@Composable
fun OnLifecycleEvent(lifecycleEvent: Lifecycle.Event, action: () -> Unit) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val currentOnAction = rememberUpdatedState(action)

    DisposableEffect(lifecycleOwner) {
        val lifecycle = lifecycleOwner.lifecycle
        val observer = LifecycleEventObserver { _, currentEvent ->
            if (currentEvent == lifecycleEvent) {
                currentOnAction.value.invoke()
            }
        }

        // An owner that is already resumed replays its earlier events to a new observer, so
        // ON_RESUME fires once right away.
        lifecycle.addObserver(observer)
        onDispose {
            lifecycle.removeObserver(observer)
        }
    }
}
