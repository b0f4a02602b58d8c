/*
 * Pairs a device MAC address with its previous and current bond state.
 */
package com.cymetor.ble.client.rxandroidble

import com.cymetor.ble.client.model.BondState

data class BondStateUpdate(val macAddress: String, val previous: BondState, val current: BondState)
