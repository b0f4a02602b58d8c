/*
 * Supplies two-byte message ids, where each read of randomNext builds a new array from two
 * randomByte calls.
 */
package com.cymetor.ble.client.api.atom

import com.cymetor.ble.randomByte

object MessageId {

    val randomNext: ByteArray
        get() = byteArrayOf(randomByte(1), randomByte(1))
}
