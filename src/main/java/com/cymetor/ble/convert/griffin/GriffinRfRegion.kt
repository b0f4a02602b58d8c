/*
 * Pairs each Griffin RF region with its UInt code; NONE is 0, and SOUTH_KOREA jumps to 12.
 */
package com.cymetor.ble.convert.griffin

import com.cymetor.ble.asHexString

enum class GriffinRfRegion(val value: UInt) {
    NONE(0u),
    EUROPE(1u),
    NORTH_AMERICA(2u),
    ASIA_1(3u),
    INDIA(4u),
    OCEANIA_JAPAN(5u),
    SOUTH_KOREA(12u);

    override fun toString(): String {
        return "GriffinRfRegion{value=${value.asHexString()}}"
    }
}
