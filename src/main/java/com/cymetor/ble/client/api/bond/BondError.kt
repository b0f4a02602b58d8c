package com.cymetor.ble.client.api.bond

/**
 * This enum describes possible reasons for bond failure
 */
enum class BondError {
    /**
     * Each value mirrors an EstablishConnectionError; UNEXPECTED_ERROR also covers a refused bond
     * request.
     */
    BLUETOOTH_NOT_AVAILABLE,
    BLUETOOTH_NOT_ENABLED,
    LOCATION_SERVICES_NOT_ENABLED,
    PERMISSIONS_NOT_GRANTED,
    INSTRUMENT_NOT_FOUND,
    INSTRUMENT_NOT_SUPPORTED,
    UNEXPECTED_ERROR
}
