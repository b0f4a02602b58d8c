/*
 * Sends configuration bytes to a device's config API and maps the command outcome to
 * SetConfigResult.
 */
package com.cymetor.shared.ble

import com.cymetor.ble.client.api.BleApiProvider
import com.cymetor.ble.client.api.BleConfigApi
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.asBleError
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SetConfigInteractorImpl : SetConfigInteractor, KoinComponent {

    /**
     * Koin resolves the provider lazily, the first time run uses it.
     */
    private val provider: BleApiProvider by inject()

    override suspend fun run(
        deviceId: DeviceId,
        config: ByteArray,
        delay: Int,
    ): SetConfigResult {
        // A missing config API yields NotImplemented; serialNumber must parse as a Long, or toLong
        // throws.
        val api = provider.getOrNull(deviceId.serialNumber.toLong(), true, BleConfigApi::class)
            ?: return SetConfigResult.NotImplemented

        // delay is read as whole seconds, so 5 becomes a five-second Duration, and the success
        // payload becomes the acknowledgement.
        return when (val result = api.setConfig(config, delay.toDuration(DurationUnit.SECONDS))) {
            is CommandResult.Success -> SetConfigResult.Success(result.result)
            is CommandResult.Failure -> SetConfigResult.BleError(error = result.error.asBleError())
        }
    }
}
