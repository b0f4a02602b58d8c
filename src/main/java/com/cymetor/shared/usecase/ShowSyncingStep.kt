/*
 * Waits two seconds, then sets the step to Syncing and refreshes sync states.
 */
package com.cymetor.shared.usecase

import kotlinx.coroutines.delay

internal suspend fun DeviceSensorValuesUpdaterImpl.showSyncingAfterDelay() {
    delay(2_000)
    syncStep = SyncStep.Syncing
    updateSyncStates()
}
