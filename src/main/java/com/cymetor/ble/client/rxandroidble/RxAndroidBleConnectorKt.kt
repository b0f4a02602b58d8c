/*
 * Maps an error from a connection attempt to a BleConnectionError reason. The types are checked in
 * order and the first match wins.
 */
@file:JvmName("RxAndroidBleConnectorKt")

package com.cymetor.ble.client.rxandroidble

import com.cymetor.ble.client.error.BleConnectionError.Reason
import com.cymetor.ble.client.error.BleConnectionError.Reason.ALREADY_CONNECTED
import com.cymetor.ble.client.error.BleConnectionError.Reason.BLUETOOTH_NOT_SUPPORTED
import com.cymetor.ble.client.error.BleConnectionError.Reason.CONNECT_FAILED_MISSING_PERMISSION
import com.cymetor.ble.client.error.BleConnectionError.Reason.DISCONNECTED
import com.cymetor.ble.client.error.BleConnectionError.Reason.INTERRUPTED
import com.cymetor.ble.client.error.BleConnectionError.Reason.TIMEOUT
import com.cymetor.ble.client.error.BleConnectionError.Reason.UNEXPECTED_ERROR
import com.polidea.rxandroidble2.exceptions.BleAlreadyConnectedException
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException
import com.polidea.rxandroidble2.exceptions.BleGattCallbackTimeoutException
import com.polidea.rxandroidble2.exceptions.BleGattException

/**
 * BleGattCallbackTimeoutException is tested before BleGattException, so a timeout that is also a
 * BleGattException still maps to TIMEOUT rather than INTERRUPTED. A SecurityException gives
 * CONNECT_FAILED_MISSING_PERMISSION, and any unlisted type gives UNEXPECTED_ERROR.
 */
fun Throwable.toBleConnectionReason(): Reason =
    when (this) {
        is UnsupportedOperationException -> BLUETOOTH_NOT_SUPPORTED
        is BleGattCallbackTimeoutException -> TIMEOUT
        is BleDisconnectedException -> DISCONNECTED
        is BleGattException -> INTERRUPTED
        is BleAlreadyConnectedException -> ALREADY_CONNECTED
        is SecurityException -> CONNECT_FAILED_MISSING_PERMISSION
        else -> UNEXPECTED_ERROR
    }
