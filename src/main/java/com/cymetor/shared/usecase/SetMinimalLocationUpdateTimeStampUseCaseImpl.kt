/*
 * Stores a timestamp in epoch milliseconds, MINIMAL_LOCATION_UPDATE_OFFSET after the current time,
 * but only when no value is stored yet, so repeated calls keep the first value.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.storage.KeyValueStorage
import com.cymetor.shared.util.dateTime.Durations

import kotlinx.datetime.Clock

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SetMinimalLocationUpdateTimeStampUseCaseImpl : SetMinimalLocationUpdateTimeStampUseCase,
    KoinComponent {
    private val keyValueStorage: KeyValueStorage = get()

    override fun run() {
        val currentTime = keyValueStorage.getLong(KEY_LAST_MINIMAL_UPDATE_TIMESTAMP)
        // Any existing value is left untouched, even one already in the past; only a missing key
        // triggers the write.
        if (currentTime == null) {
            val delay = Clock.System.now()
                .plus(Durations.MINIMAL_LOCATION_UPDATE_OFFSET).toEpochMilliseconds()
            keyValueStorage.setLong(KEY_LAST_MINIMAL_UPDATE_TIMESTAMP, delay)
        }
    }

    companion object {
        private const val KEY_LAST_MINIMAL_UPDATE_TIMESTAMP = "minimal-location-update-timestamp"
    }
}
