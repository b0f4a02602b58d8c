/*
 * Exposes whether the app is in the foreground as observable state, with setters.
 */
package com.cymetor.shared.ui

import kotlinx.coroutines.flow.StateFlow

interface AppForegroundState {

    val appInForeground: StateFlow<Boolean>

    fun setAppInForeground()

    fun setAppInBackground()

}
