/*
 * Decodes a segment type byte into BoundaryInfo (0x00), ContiguousInfo (0x01) or an Unknown
 * carrying the raw byte, with equality and hashing by code only.
 */
package com.cymetor.ble.model.firmware.oad

sealed class TiSegmentType(val code: Byte, val value: String){
    object BoundaryInfo: TiSegmentType(0x00, "BOUNDARY_INFO")

    object ContiguousInfo: TiSegmentType(0x01, "CONTIGUOUS_INFO")

    class Unknown(code: Byte) : TiSegmentType(code, "UNKNOWN")

    override fun toString(): String {
        return value
    }

    override fun equals(other: Any?): Boolean {
        return other is TiSegmentType && other.code == this.code
    }

    override fun hashCode(): Int {
        return code.hashCode()
    }

    companion object {

        fun values(): Set<TiSegmentType> = setOf(
            BoundaryInfo,
            ContiguousInfo,
        )

        /**
         * Any byte other than 0x00 or 0x01 yields a new Unknown whose toString is just UNKNOWN, so
         * the raw code does not appear in logs.
         */
        fun fromCode(code: Byte): TiSegmentType = values()
            .firstOrNull {
                it.code == code
            } ?: Unknown(code)
    }
}
