/*
 * Builds the byte frames sent to the writeable control point, each starting with a one-byte opcode
 * followed by any arguments.
 */
package com.cymetor.ble.client.api.platform.merlin

import com.cymetor.ble.byte
import com.cymetor.ble.convert.merlin.MerlinRfRegion

internal object MerlinBleCommand {
    /**
     * As Int literals, 0x81 and 0x80 are outside Byte's range, so toByte() is needed and they
     * become negative bytes.
     */
    private const val SET_RF_REGION: Byte = 0x81.toByte()
    private const val GET_RF_REGION: Byte = 0x80.toByte()
    const val SELF_CHECK: Byte = 0x6D
    private const val SET_CURRENT_TIME: Byte = 0x6F
    const val GET_SAMPLES: Byte = 0x01
    const val GET_DATASET_INFO: Byte = 0x03

    /**
     * Frames the opcode with byte(0) through byte(3) of the seconds value, five bytes in total.
     */
    internal fun setCurrentTimeByteArray(secondsFrom1970: Long): ByteArray {
        return byteArrayOf(
            SET_CURRENT_TIME,
            secondsFrom1970.byte(0),
            secondsFrom1970.byte(1),
            secondsFrom1970.byte(2),
            secondsFrom1970.byte(3),
        )
    }

    internal fun selfCheckByteArray(): ByteArray {
        return byteArrayOf(
            SELF_CHECK,
        )
    }

    internal fun setRfRegionByteArray(region: MerlinRfRegion): ByteArray {
        return byteArrayOf(SET_RF_REGION, region.value)
    }

    internal fun getRfRegionByteArray(): ByteArray {
        return byteArrayOf(GET_RF_REGION)
    }
}
