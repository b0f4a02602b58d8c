/*
 * Edit-device screen state: device load result, rename progress (null until a save starts), and a
 * network-error flag.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.editdevice

import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.ui.AsyncOperationState

data class EditDeviceScreenState(
    val device: AsyncOperationState<Device> = AsyncOperationState.InProgress,
    val saveState: AsyncOperationState<Unit>? = null,
    val shouldShowNetworkError: Boolean = false,
)
