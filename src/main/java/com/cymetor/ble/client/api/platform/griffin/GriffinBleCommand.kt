/*
 * Builds the raw request payloads for the Griffin control point: single-byte opcodes, a fixed sub1
 * version query, passthrough frames that get or set the RF region, and a time-setting frame.
 * Callers wrap these arrays with asBleRequest before writing them.
 */
package com.cymetor.ble.client.api.platform.griffin

import com.cymetor.ble.asByteArray
import com.cymetor.ble.byte
import com.cymetor.ble.convert.griffin.GriffinRfRegion

internal object GriffinBleCommand {
    const val GET_SAMPLES: Byte = 1
    const val GET_DATASET_INFO: Byte = 2
    const val SET_CURRENT_TIME: Byte = 115
    const val GET_CURRENT_TIME: Byte = 116
    const val SELF_CHECK: Byte = 109
    /**
     * Fixed nine-byte query that getSub1Version sends as it is; it is one shared array instance,
     * so callers must not change its contents.
     */
    internal val getSub1ChipVersionByteArray =
        byteArrayOf(
            0x72,
            0x01,
            0x00,
            0x00,
            0x00,
            0x00,
            0x00,
            0x00,
            0x00,
        )

    internal val getReadCurrentTimeByteArray =
        byteArrayOf(GET_CURRENT_TIME)

    internal val getRfRegionPassthroughByteArray =
        byteArrayOf(
            PassthroughValue.FLAG.value,
            PassthroughValue.OPCODE_GET_VALUE.value,
            PassthroughValue.AT_VALUE_COMM_SETTINGS.value,
            0x00,
            0x00,
            0x00,
            0x00,
            0x00,
            0x00,
            0x00,
        )

    /**
     * Uses the same three-byte passthrough header as the get frame but with OPCODE_SET_VALUE,
     * followed by three zero bytes and then the region value spread from asByteArray, so the frame
     * length depends on that expansion.
     */
    internal fun setRfRegionPassthroughByteArray(rfRegion: GriffinRfRegion): ByteArray {
        return byteArrayOf(
            PassthroughValue.FLAG.value,
            PassthroughValue.OPCODE_SET_VALUE.value,
            PassthroughValue.AT_VALUE_COMM_SETTINGS.value,
            0x00,
            0x00,
            0x00,
            *rfRegion.value.asByteArray(),
        )
    }

    /**
     * Gives a five-byte frame: the opcode followed by the values returned by byte(0) through
     * byte(3) of the seconds count.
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
}
