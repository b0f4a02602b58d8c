package com.cymetor.ble.client.api.bond

/**
 * This sealed interface describes possible states during a call to #bond()
 */
sealed interface BondOpState {
    /**
     * May arrive twice: once before connecting, again on entering BONDING.
     */
    object InProgress : BondOpState
    object Cancelled : BondOpState
    object Success : BondOpState
    data class Failed(val error: BondError) : BondOpState
}
