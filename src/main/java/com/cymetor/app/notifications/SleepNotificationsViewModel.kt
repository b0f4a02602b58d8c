/*
 * Keeps the sleep notification alarms in line with the shared sleep notification state while this
 * view model exists. On creation it collects GetSleepNotificationsState's flow in viewModelScope.
 * A Delete state cancels the alarm of each listed device, an Update state schedules or reschedules
 * one device's daily alarm, and any other state is ignored. The scheduler is built once from
 * Platform.context.
 */
package com.cymetor.app.notifications

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cymetor.lib.logging.Logger
import com.cymetor.shared.Platform
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.ui.screen.focuses.focusSelection.SleepNotificationsState
import com.cymetor.shared.usecase.GetSleepNotificationsState

import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SleepNotificationsViewModel :
    ViewModel(),
    KoinComponent {
    private val getSleepNotificationsState: GetSleepNotificationsState = get()
    private val logger = Logger("SleepNotificationsViewModel")
    private val notificationScheduler = Platform.context.let(::SleepNotificationsScheduler)

    init {
        viewModelScope.launch {
            // Collection stops when viewModelScope is cancelled as the view model is cleared, so
            // later emissions no longer reach the alarms. Alarms already set stay with
            // AlarmManager.
            getSleepNotificationsState.flow().collect { notificationsState ->
                when (notificationsState) {
                    is SleepNotificationsState.Delete -> {
                        logger.info("Deleting notifications for ${notificationsState.deviceIds.map(DeviceId::serialNumber)}")

                        // Each DeviceId goes to cancel on its own, and an empty list cancels
                        // nothing.
                        notificationsState.deviceIds.forEach(notificationScheduler::cancel)
                    }

                    is SleepNotificationsState.Update -> {
                        logger.info("Updating notifications: $notificationsState")

                        // Scheduling a device that already has an alarm replaces it, because
                        // schedule reuses the same request code for that device.
                        with(notificationScheduler) {
                            schedule(
                                deviceId = notificationsState.deviceId,
                                deviceName = notificationsState.deviceName,
                                hour = notificationsState.hour,
                                minute = notificationsState.minute,
                            )
                        }
                    }

                    else -> {}
                }
            }
        }
    }
}
