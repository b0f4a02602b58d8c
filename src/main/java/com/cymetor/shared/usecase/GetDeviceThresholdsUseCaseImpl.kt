/*
 * Builds a live list of a device's thresholds. Each emission from the thresholds repository is
 * cleaned up, then combined with the account's notification settings for that device. The account
 * id is read once, when flow is called.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.NotificationSettingsRepository
import com.cymetor.shared.domain.ThresholdsRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.DetailedThreshold
import com.cymetor.shared.domain.model.DeviceId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal class GetDeviceThresholdsUseCaseImpl : GetDeviceThresholdsUseCase, KoinComponent {

    private val thresholdsRepository: ThresholdsRepository = get()
    private val notificationSettingsRepository: NotificationSettingsRepository = get()
    private val userRepository: UserRepository = get()

    override suspend fun flow(deviceId: DeviceId): Flow<List<DetailedThreshold>> {

        // Removes ranges whose both ends are null and reverses the rest. Drops thresholds left
        // with no ranges. For a type with a user-selected unit, only those user-selected entries
        // are kept. The result has one threshold per type, sorted by type.
        fun Flow<List<DetailedThreshold>>.mapThresholds(): Flow<List<DetailedThreshold>> = map { thresholds ->
            thresholds.asSequence()
                .map { threshold ->
                    threshold.copy(ranges = threshold.ranges.filterNot { it.to == null && it.from == null }.asReversed())
                }
                .filter { it.ranges.isNotEmpty() }
                .filter { threshold ->
                    thresholds.none { it.type == threshold.type && it.isUserSelectedUnit == true } || threshold.isUserSelectedUnit == true
                }
                .distinctBy(DetailedThreshold::type)
                .sortedBy(DetailedThreshold::type)
                .toList()
        }

        // Emits again whenever either flow emits. A threshold is kept only if some setting has the
        // same sensor type, so empty settings yield an empty list.
        suspend fun Flow<List<DetailedThreshold>>.filterOnlyTriggeredNotificationSettings(
            accountId: AccountId,
            deviceId: DeviceId
        ) = combine(
            notificationSettingsRepository.getSettings(accountId, deviceId)
        ) { thresholds, notificationSettings ->
            thresholds.filter { threshold ->
                notificationSettings.any { setting -> setting.sensorType == threshold.type }
            }
        }

        // Throws at call time, before any flow is built, if no account id is stored.
        val accountId = userRepository.fetchAccountId() ?: throw MissingAccountIdError()
        return thresholdsRepository.getThresholds()
            .mapThresholds()
            .filterOnlyTriggeredNotificationSettings(accountId = accountId, deviceId = deviceId)
    }
}
