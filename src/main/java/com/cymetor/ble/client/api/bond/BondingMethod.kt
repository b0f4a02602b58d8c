package com.cymetor.ble.client.api.bond

/**
 * This enum describes the bonding method used to bond an instrument.
 */
enum class BondingMethod {
    /**
     * Only reported back through getState(); bond() never branches on it.
     */
    JUST_WORKS,
    PASSKEY
}
