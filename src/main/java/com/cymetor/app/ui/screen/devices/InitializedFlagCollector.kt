/*
 * Skips the first flag value and only marks the view model initialized; after that, each true
 * value launches a sensor value update in the view model scope.
 */
package com.cymetor.app.ui.screen.devices

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class InitializedFlagCollector(
    private val viewModel: DevicesViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (viewModel.initialized && value) {
            viewModel.viewModelScope.launch(block = UpdateSensorValues(viewModel))
        } else {
            viewModel.initialized = true
        }
    }
}
