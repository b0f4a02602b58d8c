/*
 * Names wireless technology flags, each a distinct single bit in an Int. It decodes either an
 * exact code through fromCode or a combined bit mask through toString(Int), and equality and
 * hashing use the code alone.
 */
package com.cymetor.ble.model.firmware.oad

sealed class TiWirelessTechnology(val code: Int, val value: String) {

    object BLE: TiWirelessTechnology(0x00000001, "BLE")
    object RF4CE: TiWirelessTechnology(0x00000010, "RF4CE")
    object Wpan2PointFour : TiWirelessTechnology(0x00000004, "802_15_4_2_POINT_FOUR")
    object WpanSubOne: TiWirelessTechnology(0x00000002, "802_15_4_SUB_ONE")
    object EasyLink: TiWirelessTechnology(0x00000040, "EASY_LINK")
    object Thread: TiWirelessTechnology(0x00000020, "THREAD")
    object Zigbee: TiWirelessTechnology(0x00000008, "ZIGBEE")

    class Unknown(code: Int) : TiWirelessTechnology(code, "UNKNOWN")

    override fun toString(): String {
        return value
    }

    override fun equals(other: Any?): Boolean {
        return other is TiWirelessTechnology && other.code == this.code
    }

    override fun hashCode(): Int {
        return code.hashCode()
    }

    companion object {

        fun values(): Set<TiWirelessTechnology> = setOf(
            BLE,
            RF4CE,
            Wpan2PointFour,
            WpanSubOne,
            EasyLink,
            Thread,
            Zigbee,
        )

        /**
         * Matches one exact flag only, so a mask with two bits set, such as 0x03, yields
         * Unknown(0x03).
         */
        fun fromCode(code: Int): TiWirelessTechnology = values().firstOrNull {
            it.code == code
        } ?: Unknown(code)

        fun toString(value: Int): String {
            var res = ""

            // Lists the technologies whose bits are not all set in the value
            values().forEach {
                // For example, value 0x01 (BLE only) produces every other name in declaration
                // order, space separated, and omits BLE; trim drops the trailing space, and a
                // value with all seven bits set returns an empty string.
                if((it.code and value) != it.code) {
                    res = "$res${it.value} "
                }
            }
            return res.trim()
        }
    }
}
