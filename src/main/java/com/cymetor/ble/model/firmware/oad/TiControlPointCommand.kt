/*
 * Maps single-byte control point command codes to named singletons, and falls back to an Unknown
 * wrapper for any code outside the five known ones. Identity is the code alone, so an Unknown
 * built from 0x01 equals GetBlockSize, and byteArray gives the code as a one-byte payload.
 */
package com.cymetor.ble.model.firmware.oad

sealed class TiControlPointCommand(val code: Byte, val value: String) {
    val byteArray = byteArrayOf(code)
    object GetBlockSize: TiControlPointCommand(0x01, "GET_BLOCK_SIZE")

    object StartProcess: TiControlPointCommand(0x03, "START_OAD_PROCESS")

    object EnableImage: TiControlPointCommand(0x04, "ENABLE_OAD_IMAGE")

    object DeviceType: TiControlPointCommand(0x10, "DEVICE_TYPE")

    object ImageBlockWriteResponse: TiControlPointCommand(0x12, "IMAGE_BLOCK_WRITE_CHAR_RESPONSE")

    class Unknown(code: Byte) : TiControlPointCommand(code, "UNKNOWN")

    override fun toString(): String {
        return value
    }

    override fun equals(other: Any?): Boolean {
        return other is TiControlPointCommand && other.code == this.code
    }

    override fun hashCode(): Int {
        return code.hashCode()
    }

    companion object {

        fun values(): Set<TiControlPointCommand> = setOf(
            GetBlockSize,
            StartProcess,
            EnableImage,
            DeviceType,
            ImageBlockWriteResponse,
        )

        /**
         * Searches values() linearly, and values() builds a new set on each call; for example,
         * 0x12 yields ImageBlockWriteResponse and 0x02 yields Unknown(0x02).
         */
        fun fromCode(code: Byte): TiControlPointCommand {

            return values().firstOrNull {
                it.code == code
            } ?: Unknown(code)
        }
    }
}
