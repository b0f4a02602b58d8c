/*
 * Decides whether a location update may be shown, using an optional millisecond timestamp read
 * from key-value storage.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.storage.KeyValueStorage
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class CanShowLocationUpdateUseCaseImpl : CanShowLocationUpdateUseCase, KoinComponent {
    private val keyValueStorage: KeyValueStorage = get()

    override fun run(): Boolean {
        val minimalLocationUpdateTimestampMillis = keyValueStorage.getLong("minimal-location-update-timestamp")
        // The comparison is strict: a stored 5000 gives true only once the clock passes 5000 ms
        // after the epoch, and with nothing stored the answer is true.
        return if (minimalLocationUpdateTimestampMillis != null) {
            Instant.fromEpochMilliseconds(minimalLocationUpdateTimestampMillis) < Clock.System.now()
        } else {
            true
        }
    }
}
