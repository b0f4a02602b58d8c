package com.cymetor.ble.client.api.platform.griffin

import com.cymetor.ble.asHexString

internal enum class PassthroughValue(val value: Byte) {
    /**
     * Flag byte of a pass-through message.
     */
    FLAG(0x71.toByte()),

    /**
     * Opcode for setting a value. This is only used in commands over the pass-through UUID.
     */
    OPCODE_SET_VALUE(0x52.toByte()),

    /**
     * Opcode for requesting a value. This is only used in commands over the pass-through UUID.
     *
     * The requested AT value is specified in the next byte, see [PassthroughConstants.AT_VALUE_INDEX].
     */
    OPCODE_GET_VALUE(0x53.toByte()),

    /**
     * The AT value of the communication settings, used together with an opcode.
     */
    AT_VALUE_COMM_SETTINGS(0x0A.toByte()),
    ;

    /**
     * Shows the raw byte in hex instead of the entry name, so logs show the value that goes on the
     * wire.
     */
    override fun toString(): String = "PassthroughValue{value=${value.asHexString()}}"
}
