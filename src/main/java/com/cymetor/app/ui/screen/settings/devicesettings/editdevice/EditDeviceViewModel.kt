/*
 * Drives the edit-device screen. On creation it collects the device for the given serial into
 * screenState. updateDevice renames it through the injected use case, moving saveState from
 * InProgress to Success or Error. Both coroutines replace screenState with a copy, so each keeps
 * the other's fields. closeBottomSheet must be assigned before a rename succeeds.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.editdevice

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.network.NetworkObserver
import com.cymetor.shared.ui.AsyncOperationState
import com.cymetor.shared.usecase.GetDeviceUseCase
import com.cymetor.shared.usecase.RenameSegmentUseCase
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.io.IOException

class EditDeviceViewModel(deviceSerial: String) : ViewModel(), KoinComponent {

    companion object {
        /**
         * Milliseconds the success state stays shown before the sheet closes; 4_000L is four
         * seconds.
         */
        private const val DELAY_TIME_MS = 4_000L
    }

    private val getDeviceUseCase: GetDeviceUseCase by inject()
    private val renameSegmentUseCase: RenameSegmentUseCase by inject()
    internal val networkObserver: NetworkObserver by inject()

    /**
     * Read only after a successful rename; if still unassigned then, Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var closeBottomSheet: () -> Unit

    private val deviceId = DeviceId.fromCloudId(deviceSerial)

    var screenState by mutableStateOf(EditDeviceScreenState())
        private set

    init {
        observeDevice()
    }

    private fun observeDevice() {
        viewModelScope.launch {
            getDeviceUseCase.flow(deviceId).collect {
                // A null emission means no such device and shows Error; a later non-null one
                // restores Success.
                screenState = if (it != null) {
                    screenState.copy(
                        device = AsyncOperationState.Success(it),
                    )
                } else {
                    screenState.copy(
                        device = AsyncOperationState.Error,
                    )
                }
            }
        }
    }

    fun updateDevice(newDeviceName: String) {
        // Set before launching so the UI shows progress at once, before the rename's coroutine
        // runs.
        screenState = screenState.copy(saveState = AsyncOperationState.InProgress)
        viewModelScope.launch {
            runCatching {
                renameSegmentUseCase.run(newDeviceName, deviceId)
            }.onSuccess {
                screenState = screenState.copy(saveState = AsyncOperationState.Success(Unit))
                delay(DELAY_TIME_MS)
                closeBottomSheet()
            }.onFailure {
                screenState = when (it) {
                    is IOException -> {
                        screenState.copy(saveState = AsyncOperationState.Error, shouldShowNetworkError = true)
                    }
                    else -> {
                        screenState.copy(saveState = AsyncOperationState.Error)
                    }
                }
            }
        }
    }
}
