/*
 * Immutable UI state for the device settings screen: by default loading is in progress, no network
 * error shows and the connection map is empty.
 */
package com.cymetor.app.ui.screen.settings.devicesettings

import com.cymetor.shared.domain.model.HomeDevices
import com.cymetor.shared.ui.AsyncOperationState

data class DeviceSettingsScreenState(
    val shouldShowNetworkError: Boolean = false,
    val state: AsyncOperationState<List<HomeDevices>> = AsyncOperationState.InProgress,
    val connectionStateMap: Map<String, Boolean> = emptyMap(),
)
