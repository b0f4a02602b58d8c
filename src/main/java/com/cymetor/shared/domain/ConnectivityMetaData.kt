package com.cymetor.shared.domain

import com.cymetor.shared.domain.model.ConnectivityMode
import org.koin.core.component.KoinComponent

/**
 * Wrapper class to include desired and reported modes on a device as well as handling whether
 * a device is active BLE or not
 * @property desiredMode [ConnectivityState?] desired connectivity mode on device
 * @property reportedMode [ConnectivityState?] reported connectivity mode on device
 * @property isBle [Boolean?] whether the current device is active on BLE as its connectivity mode
 */
data class ConnectivityMetaData(
    val desiredMode: ConnectivityState?,
    val reportedMode: ConnectivityState?
) : KoinComponent {
    /**
     * Desired mode takes precedence over reported, even when they differ; isBle is null only when
     * neither mode is set.
     */
    val isBle: Boolean? = when {
        desiredMode != null -> desiredMode.mode == ConnectivityMode.BLE
        reportedMode != null -> reportedMode.mode == ConnectivityMode.BLE
        else -> null
    }
}
