/*
 * Maps advertising data type codes to named packet types.
 */
package com.cymetor.ble.client.rxandroidble

/**
 *  Types of data packets found in a BLE advertising record.
 */
enum class BleDataPacketType(val code: Byte) {

    UNKNOWN(0.toByte()),
    FLAGS(1.toByte()),
    SHORT_LOCAL_NAME(8.toByte()),
    LONG_LOCAL_NAME(9.toByte()),
    TX_POWER_LEVEL(10.toByte()),
    INCOMPLETE_LIST_OF_128_BIT_SERVICE_CLASS_UUIDS(6.toByte()),
    DATA_MANUFACTURER((-1).toByte());

    companion object {
        /**
         * Returns null for codes not listed; code 0 yields UNKNOWN, not null.
         */
        fun from(code: Byte): BleDataPacketType? {
            return values().firstOrNull { code == it.code }
        }
    }
}
