package com.cymetor.ble.client.api

import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.model.SelfCheck

/**
 * API for instruments that can provide self-check data.
 */
public interface BleSelfCheckApi : BleApi {
    /**
     * Returns the self-check data from the instrument.
     */
    public suspend fun selfCheck(): CommandResult<SelfCheck>
}
