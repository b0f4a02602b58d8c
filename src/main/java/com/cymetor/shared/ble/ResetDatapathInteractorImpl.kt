/*
 * Resets a device's datapath through the BLE API provider and maps the command outcome to a setup
 * result.
 */
package com.cymetor.shared.ble

import com.cymetor.ble.client.api.BleApiProvider
import com.cymetor.ble.client.api.DatapathApi
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.shared.converter.asLong
import com.cymetor.shared.domain.model.BleError
import com.cymetor.shared.domain.model.BleErrorType
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.asBleError
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ResetDatapathInteractorImpl : ResetDatapathInteractor, KoinComponent {
    override suspend fun run(deviceId: DeviceId): SetupDatapathResult {
        // A null from getOrNull means the device offers no DatapathApi, and that case is reported
        // as INSTRUMENT_NOT_SUPPORTED rather than as a failed command.
        val response = get<BleApiProvider>()
            .getOrNull(deviceId.asLong(), true, DatapathApi::class)
            ?.resetDatapath()
            ?: return SetupDatapathResult.BleError(BleError(BleErrorType.INSTRUMENT_NOT_SUPPORTED))

        // Any result other than Failure maps to a plain Success, and any payload the command
        // returns is dropped.
        if (response is CommandResult.Failure) {
            return SetupDatapathResult.BleError(response.error.asBleError())
        }

        return SetupDatapathResult.Success
    }
}
