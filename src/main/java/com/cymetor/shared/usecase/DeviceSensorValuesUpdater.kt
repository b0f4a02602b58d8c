package com.cymetor.shared.usecase

import kotlinx.coroutines.flow.StateFlow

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
