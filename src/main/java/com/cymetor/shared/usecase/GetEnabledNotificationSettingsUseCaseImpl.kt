/*
 * Streams a device's enabled notification settings, emptied while notification permission is
 * denied. The account id is read once when flow is called; the filtered settings stream is then
 * combined with the permission-state stream, so output starts only after both have emitted and
 * refreshes whenever either changes.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.NotificationSettingsRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.NotificationSetting
import com.cymetor.shared.permission.Permission
import com.cymetor.shared.permission.PermissionResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class GetEnabledNotificationSettingsUseCaseImpl : GetEnabledNotificationSettingsUseCase,
    KoinComponent {
    private val notificationSettingsRepository: NotificationSettingsRepository = get()
    private val userRepository: UserRepository = get()
    private val permissionStateUseCase: PermissionStateUseCase = get()

    override suspend fun flow(deviceId: DeviceId): Flow<List<NotificationSetting>> {
        // A missing account id throws at call time, before any stream exists.
        val accountId = userRepository.fetchAccountId() ?: throw MissingAccountIdError()

        return notificationSettingsRepository.getSettings(
            accountId,
            deviceId
        ).map { settings ->
            settings.filter { it.enabled }
        }.combine(
            permissionStateUseCase.permissionState(Permission.NOTIFICATION)
        ) { settings, permissionState ->
            if (permissionState == PermissionResult.DENIED) emptyList() else settings
        }
    }
}
