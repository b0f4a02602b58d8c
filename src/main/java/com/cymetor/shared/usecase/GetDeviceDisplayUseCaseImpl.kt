/*
 * Builds the display-settings screen state stream for one device: it finds the account id,
 * triggers a fetch of the device's screen configuration, then maps the repository's configuration
 * stream into DisplayScreenState values.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.DeviceScreenConfigRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.ui.AsyncOperationState
import com.cymetor.shared.ui.screen.settings.display.DisplayScreenState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

internal class GetDeviceDisplayUseCaseImpl : GetDeviceDisplayUseCase, KoinComponent {
    /**
     * Resolved lazily on first use in run, unlike the user repository, which is resolved at
     * construction.
     */
    private val deviceScreenConfigurationRepository: DeviceScreenConfigRepository by inject()
    private val userRepository: UserRepository = get()

    override suspend fun run(deviceId: DeviceId): Flow<DisplayScreenState> {
        val accountId = userRepository.fetchAccountId() ?: throw MissingAccountIdError()
        deviceScreenConfigurationRepository.fetchDeviceScreenConfiguration(accountId, deviceId.serialNumber)
        return deviceScreenConfigurationRepository.getDeviceScreenConfigurationFlow(accountId, deviceId.serialNumber)
            .map { displayConfiguration ->
                DisplayScreenState(
                    displayPreviewConfigState = AsyncOperationState.Success(displayConfiguration)
                )
            }
    }
}
