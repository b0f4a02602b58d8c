@file:JvmName("BleRequestKt")

package com.cymetor.ble.model

/**
 * Pre-incremented on use, so the first request gets id 1.
 */
internal var internalCommandId: Long = 0L

/**
 * Converts array of bytes into ble request.
 * @param name optional name for specific command
 * @return ble request
 */
fun ByteArray.asBleRequest(name: String? = null): BleRequest {
    return BleRequest(this, name)
}
