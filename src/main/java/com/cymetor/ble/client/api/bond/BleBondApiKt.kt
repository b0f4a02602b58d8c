/*
 * Converts lower-level values into bond API types: bond-state transitions become BondOpState
 * values for the bond flow, and connection errors become the BondError of the same name.
 */
package com.cymetor.ble.client.api.bond

import com.cymetor.ble.EstablishConnectionError
import com.cymetor.ble.client.model.BondState
import com.cymetor.ble.client.rxandroidble.BondStateUpdate

/**
 * Only three transitions count. For example, BONDED to NOT_BONDED returns null, which mapNotNull
 * in the bond flow drops.
 */
internal fun BondStateUpdate.asBondOpState() = when {
    previous == BondState.NOT_BONDED && current == BondState.BONDING -> BondOpState.InProgress
    previous == BondState.BONDING && current == BondState.BONDED -> BondOpState.Success
    previous == BondState.BONDING && current == BondState.NOT_BONDED -> BondOpState.Cancelled
    else -> null
}

/**
 * Because this when is an expression, it must cover every EstablishConnectionError value.
 */
internal fun EstablishConnectionError.asBondError() = when (this) {
    EstablishConnectionError.BLUETOOTH_NOT_AVAILABLE -> BondError.BLUETOOTH_NOT_AVAILABLE
    EstablishConnectionError.BLUETOOTH_NOT_ENABLED -> BondError.BLUETOOTH_NOT_ENABLED
    EstablishConnectionError.LOCATION_SERVICES_NOT_ENABLED -> BondError.LOCATION_SERVICES_NOT_ENABLED
    EstablishConnectionError.PERMISSIONS_NOT_GRANTED -> BondError.PERMISSIONS_NOT_GRANTED
    EstablishConnectionError.INSTRUMENT_NOT_FOUND -> BondError.INSTRUMENT_NOT_FOUND
    EstablishConnectionError.INSTRUMENT_NOT_SUPPORTED -> BondError.INSTRUMENT_NOT_SUPPORTED
    EstablishConnectionError.UNEXPECTED_ERROR -> BondError.UNEXPECTED_ERROR
}
