/*
 * Wraps one raw BLE record as bytes with equality based on content.
 */
package com.cymetor.ble.model

import com.cymetor.ble.asHexString

/**
 * A data class alone would compare the array by reference, so the overrides compare its contents
 * instead.
 */
data class BleData(val byteArray: ByteArray) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BleData

        if (!byteArray.contentEquals(other.byteArray)) return false

        return true
    }

    /**
     * Built from contentHashCode, so equal contents give equal hashes.
     */
    override fun hashCode(): Int {
        return byteArray.contentHashCode() * 31
    }

    override fun toString(): String {
        return "BleData(byteArray=${byteArray.asHexString()})"
    }
}
