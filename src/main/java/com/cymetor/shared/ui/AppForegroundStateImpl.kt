/*
 * Keeps foreground status in a MutableStateFlow starting at false and exposes it read-only.
 */
package com.cymetor.shared.ui

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class AppForegroundStateImpl : AppForegroundState {

    private val _appInForeground = MutableStateFlow(false)
    override val appInForeground: StateFlow<Boolean> = _appInForeground

    override fun setAppInForeground() {
        // tryEmit on a MutableStateFlow never suspends and always succeeds, and an equal value
        // emits nothing new.
        _appInForeground.tryEmit(true)
    }

    override fun setAppInBackground() {
        _appInForeground.tryEmit(false)
    }

}
