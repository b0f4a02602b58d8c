/*
 * Sealed Throwable root; every direct subclass must be declared in this package.
 */
package com.cymetor.ble.error

sealed class BleError(message: String?, cause: Throwable? = null): Throwable(message, cause)
