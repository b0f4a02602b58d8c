/*
 * Picks one of two caller-supplied datapath setup routines for a device, depending on whether that
 * device supports the config API. run asks setupDatapathApiVersion, which queries the injected
 * SupportedApisInteractor, then invokes exactly one of the two suspend lambdas and returns its
 * result unchanged.
 */
package com.cymetor.shared.interactor

import com.cymetor.shared.ble.SetupDatapathResult
import com.cymetor.shared.ble.SupportedApisInteractor
import com.cymetor.shared.domain.model.DeviceId

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SetupDatapathInteractor: KoinComponent {
    private val supportedApisInteractor: SupportedApisInteractor by inject()

    suspend fun run(
        deviceId: DeviceId,
        setupDatapathBle: suspend () -> SetupDatapathResult,
        setupDatapathConfig: suspend () -> SetupDatapathResult,
    ): SetupDatapathResult {
        return when (setupDatapathApiVersion(deviceId)) {
            ApiVersion.BLE -> setupDatapathBle()
            ApiVersion.CONFIG -> setupDatapathConfig()
        }
    }

    private fun setupDatapathApiVersion(deviceId: DeviceId): ApiVersion {
        // Any answer other than true falls back to the BLE routine.
        return when (supportedApisInteractor.isConfigApiSupported(deviceId)) {
            true -> ApiVersion.CONFIG
            else -> ApiVersion.BLE
        }
    }

    private enum class ApiVersion {
        BLE,
        CONFIG
    }
}
