/*
 * Applies the chosen display options to a device's screen configuration for the current account
 * and returns the repository's response unchanged. Both repositories come from Koin when the
 * object is constructed.
 */
package com.cymetor.shared.usecase

import com.cymetor.openapiApp2.model.UpdateInsightConfigResponse
import com.cymetor.shared.domain.DeviceScreenConfigRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.DisplayPreviewOption
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class UpdateDeviceScreenConfigurationUseCaseImpl : UpdateDeviceScreenConfigurationUseCase, KoinComponent {

    private val userRepository: UserRepository = get()
    private val deviceScreenConfigRepository: DeviceScreenConfigRepository = get()

    override suspend fun run(
        serialNumber: String,
        selectedOptions: List<DisplayPreviewOption>
    ): UpdateInsightConfigResponse {
        // Without an account id this throws MissingAccountIdError and no update is sent.
        val accountId = userRepository.fetchAccountId() ?: throw MissingAccountIdError()

        return deviceScreenConfigRepository.updateDeviceScreenConfiguration(
            accountId = accountId,
            serialNumber = serialNumber,
            selectedOptions = selectedOptions
        )
    }
}
