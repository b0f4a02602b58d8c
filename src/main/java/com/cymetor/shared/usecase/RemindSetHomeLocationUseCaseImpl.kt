/*
 * Schedules a later reminder to set the home location by storing the epoch-millisecond instant one
 * reminder duration from now.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.storage.KeyValueStorage
import com.cymetor.shared.util.dateTime.Durations
import com.cymetor.shared.util.dateTime.now
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class RemindSetHomeLocationUseCaseImpl : RemindSetHomeLocationUseCase, KoinComponent {

    private val keyValueStorage: KeyValueStorage = get()

    override fun run() {
        val now = now()
        val remindDate = now.plus(Durations.REMIND_LOCATION_UPDATE_DAY)
        val remindMillisec = remindDate.toEpochMilliseconds()

        // Each call overwrites the stored timestamp, pushing the reminder further out; any reader
        // must use this exact key string.
        keyValueStorage.setLong("remind-set-home-location-timestamp", remindMillisec)
    }
}
