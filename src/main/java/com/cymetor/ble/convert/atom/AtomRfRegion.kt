/*
 * Maps each Atom radio-frequency region to the integer code that the converters compare against.
 */
package com.cymetor.ble.convert.atom

internal enum class AtomRfRegion(val value: Int) {
	NONE(0),
	EUROPE(1),
	UNITED_STATES(2),
	ASIA_1(3),
	INDIA(4),
	OCEANIA_JAPAN(5),
	SOUTH_KOREA(12),
	;

	override fun toString(): String {
		return "AtomRfRegion{" +
			"value=" + value +
			'}'
	}
}
