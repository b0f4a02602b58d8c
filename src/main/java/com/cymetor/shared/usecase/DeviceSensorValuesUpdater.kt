package com.cymetor.shared.usecase

import kotlinx.coroutines.flow.StateFlow
import co.touchlab.stately.concurrency.AtomicBoolean
import kotlin.time.DurationUnit
import kotlin.time.toDuration

public interface DeviceSensorValuesUpdater {
    /**
     * Updates device sensor values.
     */
    public fun update(): Boolean

    /**
     * Updates device sensor values.
     *
     * @param deviceFilter Selects the devices whose values are updated.
     */
    public fun update(deviceFilter: DeviceFilter): Boolean

    /**
     * Current synchronization state.
     */
    public val syncState: StateFlow<SyncState>
}

val TIME_BEFORE_NEXT_DOWNLOAD = 5.toDuration(DurationUnit.SECONDS)
/**
 * One flag shared by the whole process, not one per instance.
 */
val isSyncRunning = AtomicBoolean(false)
