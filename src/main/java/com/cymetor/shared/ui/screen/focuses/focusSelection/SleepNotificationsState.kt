/*
 * A sleep-notification change: either an update with one device's name, hour, minute and
 * recurrence, or a deletion covering a set of devices.
 */
package com.cymetor.shared.ui.screen.focuses.focusSelection

import com.cymetor.shared.domain.model.DeviceId

sealed interface SleepNotificationsState {
    data class Update(
        val deviceId: DeviceId,
        val deviceName: String,
        val hour: Int,
        val minute: Int,
        val isRecurring: Boolean,
    ): SleepNotificationsState
    data class Delete(val deviceIds: Set<DeviceId>): SleepNotificationsState
}
