package com.cymetor.ble.client.api.bond

import com.cymetor.ble.client.model.BondState

/**
 * This sealed interface describes possible results of #getState()
 */
sealed interface BondStateResult {
    /**
     * method is always the configured bonding method, whatever the state.
     */
    data class Success(val state: BondState, val method: BondingMethod) : BondStateResult
    data class Failure(val error: BondError) : BondStateResult
}
