package com.cymetor.shared.usecase

import com.cymetor.shared.storage.KeyValueStorage
import com.cymetor.shared.util.dateTime.now
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class GetRemindAndResetSetHomeLocationUseCaseImpl : GetRemindAndResetSetHomeLocationUseCase, KoinComponent {
  private val keyValueStorage: KeyValueStorage = get()

  /**
   * No stored timestamp gives None, a future one gives Wait, and a reached one gives Remind only
   * once, because the key is removed.
   */
  override fun run(): RemindState {
    val remindTimestamp = keyValueStorage.getLong("remind-set-home-location-timestamp")

    if (remindTimestamp != null) {
      // Compared in epoch milliseconds; a timestamp equal to now counts as due.
      return if (now().toEpochMilliseconds() >= remindTimestamp) {
        // Setting time has passed: Reset timestamp and remind the user to set their home location
        keyValueStorage.remove("remind-set-home-location-timestamp")
        RemindState.Remind
      } else {
        // Do not remind and do not clear timestamp
        RemindState.Wait
      }
    }

    return RemindState.None
  }
}
