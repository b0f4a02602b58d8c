package com.cymetor.ble.client.model

enum class BondState {
    /**
     * Indicates that this device is not bonded (paired).
     */
    NOT_BONDED,

    /**
     * Indicates the device is in the process of bonding (pairing).
     */
    BONDING,

    /**
     * Indicates that the device bonding (pairing) is complete.
     */
    BONDED
}
