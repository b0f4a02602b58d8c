/*
 * Models the device-detail settings screen as one of four states: a loaded summary, loading, a
 * network error or an unexpected error. Only DeviceSummary carries device data. Its other fields
 * default to null or false, so a summary can be built from device details alone.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.devicedetails

import com.cymetor.shared.domain.DetailedDeviceConnectionState
import com.cymetor.shared.domain.model.ChipAndVersion
import com.cymetor.shared.domain.model.DeviceDetails
import com.cymetor.shared.domain.model.Focus
import com.cymetor.shared.domain.model.airPurifier.AirPurifierConfig
import com.cymetor.shared.domain.model.airPurifier.AirPurifierConfigDelta
import com.cymetor.shared.permission.PermissionResult

sealed interface DeviceSettingsDetailScreenState {
    /**
     * A null in a nullable field means that value is absent. A non-null airPurifierConfigDelta
     * makes shouldShowReconnectingSnackbar return true.
     */
    data class DeviceSummary(
        val deviceDetails: DeviceDetails,
        val notificationPermissionResult: PermissionResult = PermissionResult.DENIED,
        val isWifiDataPathSupported: Boolean = false,
        val wiFi: WiFi? = null,
        val chipsAndVersions: List<ChipAndVersion>? = null,
        val connectionState: DetailedDeviceConnectionState? = null,
        val hasFurtherActions: Boolean = false,
        val isBleState: Boolean = false,
        val isResetConnectivitySupported: Boolean = false,
        val isFirmwareUpdateSupported: Boolean = false,
        val isConnectivitySupported: Boolean = false,
        val isWebSocketConnected: Boolean = false,
        val airPurifierConfig: AirPurifierConfig? = null,
        val airPurifierConfigDelta: AirPurifierConfigDelta? = null,
        val isTroubleShootingSupported: Boolean = false,
        val isResetUiSettingsSupported: Boolean = false,
        val deviceFocuses: Set<Focus>? = null,
    ) : DeviceSettingsDetailScreenState

    data object Loading : DeviceSettingsDetailScreenState

    /**
     * The retry lambda takes part in data-class equality, so two errors with different callbacks
     * compare unequal.
     */
    data class NetworkError(val onRetry: () -> Unit) : DeviceSettingsDetailScreenState

    data class UnexpectedError(val onRetry: () -> Unit) : DeviceSettingsDetailScreenState
}
