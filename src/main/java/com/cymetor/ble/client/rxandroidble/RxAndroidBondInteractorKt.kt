/*
 * Shared helpers for bonding: the log tag, the conversion from Android bond-state integers, and a
 * null check that logs a warning.
 */
@file:JvmName("RxAndroidBondInteractorKt")

package com.cymetor.ble.client.rxandroidble

import android.bluetooth.BluetoothDevice
import android.util.Log
import com.cymetor.ble.client.model.BondState

internal val logTag = RxAndroidBondInteractor::class.simpleName

/**
 * Any other integer throws IllegalStateException.
 */
internal fun Int.asBondState(): BondState =
    when (this) {
        BluetoothDevice.BOND_NONE -> BondState.NOT_BONDED
        BluetoothDevice.BOND_BONDING -> BondState.BONDING
        BluetoothDevice.BOND_BONDED -> BondState.BONDED
        else -> error("Bonding state not supported: $this.")
    }

/**
 * Returns the receiver unchanged so callers can chain ?: return, and it only logs when the value
 * is null.
 */
internal fun <T> T?.logIfNull(argName: String): T? {
    this ?: Log.w(logTag, "$argName is null, this should not happen.")
    return this
}
