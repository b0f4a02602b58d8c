/*
 * Holds one screen state in Compose snapshot state, so readers recompose when it is replaced.
 */
package com.cymetor.app.ui.screen

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import org.koin.core.component.KoinComponent

@Suppress("PropertyName")
open class BaseViewModel<T>(initialState: T) : ViewModel(), KoinComponent {

    private val _state = mutableStateOf(initialState)
    var screenState: T
        get() = _state.value
        set(value) = run { _state.value = value }

    /**
     * Renamed on the JVM because the property setter already has this signature.
     */
    @JvmName("updateScreenState")
    fun setScreenState(state: T) { screenState = state }
}
