/*
 * Saves a new home by name and exposes progress as Compose state: onSaveClicked marks it in
 * progress, runs the create use case in viewModelScope, records success or error, and after
 * success waits and calls dismissBottomSheet, which the screen must assign first.
 */
package com.cymetor.app.ui.screen.addHome

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymetor.shared.network.NetworkObserver
import com.cymetor.shared.ui.AsyncOperationState
import com.cymetor.shared.usecase.CreateHomeUseCase
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AddHomeViewModel : ViewModel(), KoinComponent {
    companion object {
        private const val DELAY_TIME_MS = 4000L
    }

    private val createHomeUseCase: CreateHomeUseCase by inject()

    internal val networkObserver: NetworkObserver by inject()

    var screenState by mutableStateOf(
        AddHomeScreenState()
    )
        private set

    /**
     * Must be set before a save succeeds; reading it while unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dismissBottomSheet: () -> Unit

    @Suppress("MagicNumber")
    fun onSaveClicked(homeName: String) {
        screenState = screenState.copy(AsyncOperationState.InProgress)
        viewModelScope.launch {
            runCatching { createHomeUseCase.run(homeName, null, null) }
                .onSuccess {
                    screenState = screenState.copy(AsyncOperationState.Success(homeName))
                    // Keeps the success state, which carries the saved name, on screen for four
                    // seconds before the sheet closes.
                    delay(DELAY_TIME_MS)

                    if (isActive) {
                        dismissBottomSheet.invoke()
                    }
                }
                .onFailure { screenState = screenState.copy(AsyncOperationState.Error) }
        }
    }
}
