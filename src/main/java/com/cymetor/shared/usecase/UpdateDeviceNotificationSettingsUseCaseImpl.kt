/*
 * Writes a device's notification settings for the current account: it resolves the account id,
 * then hands it to the notification settings repository together with the device id and the
 * settings.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.NotificationSettingsRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.NotificationSetting
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class UpdateDeviceNotificationSettingsUseCaseImpl : UpdateDeviceNotificationSettingsUseCase, KoinComponent {

    private val notificationSettingsRepository: NotificationSettingsRepository = get()
    private val userRepository: UserRepository = get()

    override suspend fun updateSettings(deviceId: DeviceId, settings: List<NotificationSetting>) {
        // A null account id throws MissingAccountIdError before the repository is called.
        val accountId = userRepository.fetchAccountId() ?: throw MissingAccountIdError()

        notificationSettingsRepository.updateSettings(accountId, deviceId, settings)
    }
}
