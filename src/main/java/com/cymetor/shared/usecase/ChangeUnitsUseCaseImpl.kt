/*
 * Switches the user's units. It clears the thresholds and notification-settings caches, updates
 * the units through the repository, then schedules a sync. Any Exception along the way is logged
 * and returned as Failure rather than thrown.
 */
package com.cymetor.shared.usecase

import com.cymetor.lib.logging.Logger
import com.cymetor.shared.domain.NotificationSettingsRepository
import com.cymetor.shared.domain.ThresholdsRepository
import com.cymetor.shared.domain.UnitRepository
import com.cymetor.shared.domain.model.UserUnits
import com.cymetor.shared.util.ScheduleRavenSync

class ChangeUnitsUseCaseImpl(
    private val unitRepository: UnitRepository,
    private val thresholdsRepository: ThresholdsRepository,
    private val notificationSettingsRepository: NotificationSettingsRepository,
    private val scheduleRavenSync: ScheduleRavenSync,
) : ChangeUnitsUseCase {
    private val logger = Logger("ChangeUnitsUseCase")

    override suspend fun run(units: UserUnits): ChangeUnitsResult {
        return try {
            logger.info("Changing units.", mapOf("units" to units))
            // Both clears run before updateUnits, so if the update fails these caches stay
            // cleared.
            thresholdsRepository.clear()
            notificationSettingsRepository.clearCache()
            val userUnits = unitRepository.updateUnits(units)
            // Only reached after updateUnits returns, so a failed update schedules no sync.
            scheduleRavenSync.schedule()
            ChangeUnitsResult.Success(userUnits)
        } catch (e: Exception) {
            logger.error("Failed to change units.", e)
            ChangeUnitsResult.Failure(e)
        }
    }
}
