/*
 * Wraps an outgoing command's bytes with an optional name and a sequential id; the id and the
 * bytes decide equality.
 */
package com.cymetor.ble.model

import com.cymetor.ble.asHexString

data class BleRequest(val byteArray: ByteArray, val name: String? = null, val logRequest: Boolean? = true) {

    /**
     * Each construction increments the shared counter, so the first request gets 1 and the next
     * gets 2; copy() also constructs, so a copy gets a new id and is not equal to its source.
     */
    val commandId: Long = ++internalCommandId

    private val commandHexString: String = byteArray.asHexString()

    /**
     * Only a logRequest of exactly true shows the hex; false or null print "muted".
     */
    override fun toString(): String =
        "BleRequest{" +
                "commandId=" + commandId +
                ", name=" + name +
                ", command=" + (if (logRequest == true) commandHexString else "muted") +
                '}'

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BleRequest

        if (commandId != other.commandId) return false
        if (!byteArray.contentEquals(other.byteArray)) return false

        return true
    }

    override fun hashCode(): Int {
        // The Long sum is truncated to Int.
        return (31 * commandId + byteArray.contentHashCode()).toInt()
    }
}
