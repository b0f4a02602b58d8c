/*
 * Pairs each Merlin RF region with its Byte code, using the same numbers as Griffin; NONE is 0.
 */
package com.cymetor.ble.convert.merlin

import com.cymetor.ble.asHexString

enum class MerlinRfRegion(val value: Byte) {
    NONE(0),
    EUROPE(1),
    NORTH_AMERICA(2),
    ASIA_1(3),
    INDIA(4),
    OCEANIA_JAPAN(5),
    SOUTH_KOREA(12);

    override fun toString(): String {
        return "MerlinRfRegion{value=${value.asHexString()}}"
    }
}
