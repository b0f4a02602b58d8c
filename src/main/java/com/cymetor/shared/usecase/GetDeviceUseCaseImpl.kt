/*
 * Looks up the current account id, then exposes one device from that account's active devices as a
 * flow, emitting null when either is missing.
 */
package com.cymetor.shared.usecase

import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.domain.DevicesRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal class GetDeviceUseCaseImpl :
    GetDeviceUseCase,
    KoinComponent {
    private val logger = Logger("GetDeviceUseCaseImpl")

    private val userRepository: UserRepository = get()
    private val devicesRepository: DevicesRepository = get()

    override suspend fun flow(deviceId: DeviceId): Flow<Device?> =
        withContext(Dispatchers.Default) {
            val accountId = userRepository.fetchAccountId()

            if (accountId == null) {
                logger.warning(
                    LogMessage("Failed to get device. accountId was 'null'."),
                )

                // Returns a one-value null flow instead of an error, so collectors treat a missing
                // account like an unmatched device.
                return@withContext flowOf(null)
            }

            // The account id is fetched once per call; each emitted list is searched for the first
            // device with an equal id, and a null list maps to null.
            devicesRepository.getActiveDevices(accountId)
                .map { devices -> devices?.find { it.id == deviceId } }
        }
}
