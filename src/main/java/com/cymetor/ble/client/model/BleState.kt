/*
 * Bluetooth availability, enablement, permission and location conditions, plus READY.
 */
package com.cymetor.ble.client.model

enum class BleState {
    BLUETOOTH_NOT_AVAILABLE,
    BLUETOOTH_NOT_ENABLED,
    PERMISSIONS_NOT_GRANTED,
    LOCATION_SERVICES_NOT_ENABLED,
    READY
}
