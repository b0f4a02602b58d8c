/*
 * Describes the device screen as loading, failed, or showing homes with the selected home's
 * devices. Only Error carries a flag, and it is false by default.
 */
package com.cymetor.app.ui.screen.devices

import com.cymetor.shared.domain.model.Home
import com.cymetor.shared.usecase.DevicesForHome

sealed interface OperationState {
    data object Loading : OperationState

    data class Error(
        val shouldShowNetworkError: Boolean = false,
    ) : OperationState

    data class PresentDeviceList(
        val homes: List<Home>,
        val selectedHomeWithDevice: DevicesForHome,
    ) : OperationState
}
