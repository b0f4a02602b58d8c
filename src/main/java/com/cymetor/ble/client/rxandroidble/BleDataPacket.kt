/*
 * Models one entry of a BLE advertising record and derives its encoded size and, for manufacturer
 * entries, the manufacturer ID and raw payload.
 */
package com.cymetor.ble.client.rxandroidble

import com.cymetor.ble.asHexString

data class BleDataPacket(
    val length: Int,
    val type: BleDataPacketType,
    val data: ByteArray
) {

    /**
     * Example: a packet with length 3 has size 5.
     */
    val size: Int = length + 2 // 2 bytes for length & type
    val isManufacturerData = BleDataPacketType.DATA_MANUFACTURER == type

    /**
     * Needs at least two data bytes, which are passed in swapped order with data[1] as byte0;
     * non-manufacturer or shorter packets give null.
     */
    val manufacturerId: Int? by lazy {
        if (isManufacturerData && 1 < data.size) BleScanRecord.manufacturerId(
            byte0 = data[1],
            byte1 = data[0]
        ) else null
    }

    val manufacturerData: ByteArray? by lazy {
        if (isManufacturerData) data else null
    }

    override fun toString(): String {
        return "BleDataPacket(length=$length, type=$type, data=${data.asHexString()})"
    }

    /**
     * Compares array contents, because ByteArray equality would otherwise be by reference;
     * hashCode below follows the same rule.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BleDataPacket) return false

        if (length != other.length) return false
        if (type != other.type) return false
        return data.contentEquals(other.data)
    }

    override fun hashCode(): Int {
        var result = length.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + data.contentHashCode()
        return result
    }
}
