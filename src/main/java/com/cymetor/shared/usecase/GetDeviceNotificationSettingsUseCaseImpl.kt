/*
 * Produces a device's notification settings as a flow for the current account. The account id is
 * fetched once, when flow is called, and a missing id throws MissingAccountIdError before any
 * repository query is made. Each emitted list is then sorted by sensor type.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.NotificationSettingsRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.NotificationSetting
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal class GetDeviceNotificationSettingsUseCaseImpl : GetDeviceNotificationSettingsUseCase, KoinComponent {
    private val notificationSettingsRepository: NotificationSettingsRepository = get()
    private val userRepository: UserRepository = get()

    @Throws(MissingAccountIdError::class)
    override suspend fun flow(deviceId: DeviceId): Flow<List<NotificationSetting>> {
        val account = userRepository.fetchAccountId() ?: throw MissingAccountIdError()
        return notificationSettingsRepository.getSettings(account, deviceId)
            .map { it.sortedBy { entry -> entry.sensorType } }
    }
}
