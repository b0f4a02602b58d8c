package com.cymetor.ble.client.api.bond

import com.cymetor.ble.client.api.BleApi

import kotlinx.coroutines.flow.Flow

/**
 * This interface describes the Bond API
 */
interface BleBondApi : BleApi {

    /**
     * Gets the current bond state of an instrument.
     *
     * @return The BondStateResult which encapsulates the result of the call
     */
    suspend fun getState(): BondStateResult

    /**
     * Performs the bonding procedure for an instrument.
     *
     * @return A [Flow] of [BondOpState]
     */
    fun bond(): Flow<BondOpState>
}
