/*
 * Feeds device updates from a flow into the device sensor view model's screen state, each time
 * emitting a copy of the current state. A device sets the title to its name and stores the device,
 * while null sets the title to Error.
 */
package com.cymetor.shared.ui.screen.deviceSensor

import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.name
import com.cymetor.shared.ui.AsyncOperationState

import kotlinx.coroutines.flow.FlowCollector

internal class ObserveDeviceCollector(private val viewModel: DeviceSensorViewModel): FlowCollector<Device?> {

    override suspend fun emit(value: Device?) {
        val state = if (value == null) {
            AsyncOperationState.Error
        } else {
            AsyncOperationState.Success(value.name)
        }
        // On null the previously stored device is kept, so only the title shows the failure.
        with(viewModel) {
            when (value) {
                null -> {
                    _screenState.tryEmit(
                        _screenState.value.copy(
                            title = state
                        )
                    )
                }

                else -> {
                    _screenState.tryEmit(
                        _screenState.value.copy(
                            title = state, device = value
                        )
                    )
                }
            }
        }
    }
}
