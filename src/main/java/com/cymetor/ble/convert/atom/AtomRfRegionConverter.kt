/*
 * Converts between Atom integer region codes and RfRegion in both directions, and logs unknown
 * values through one file-level logger.
 */
package com.cymetor.ble.convert.atom

import com.cymetor.ble.model.RfRegion
import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger

/**
 * Any code not listed, such as 6, is logged at info level and yields UNSUPPORTED instead of
 * throwing, so decoding never fails.
 */
internal fun Int.asRfRegion(): RfRegion = when {
	this == AtomRfRegion.EUROPE.value -> RfRegion.EUROPE
	this == AtomRfRegion.UNITED_STATES.value -> RfRegion.NORTH_AMERICA
	this == AtomRfRegion.ASIA_1.value -> RfRegion.ASIA_1
	this == AtomRfRegion.INDIA.value -> RfRegion.INDIA
	this == AtomRfRegion.OCEANIA_JAPAN.value -> RfRegion.OCEANIA_JAPAN
	this == AtomRfRegion.SOUTH_KOREA.value -> RfRegion.SOUTH_KOREA
	this == AtomRfRegion.NONE.value -> RfRegion.UNDEFINED
	else -> {
		logger.info(LogMessage("Unsupported Atom Rf Region.", listOf(LogArg("value", this))))
		RfRegion.UNSUPPORTED
	}
}

internal fun RfRegion.asAtomRfRegion(): AtomRfRegion = when (this) {
	RfRegion.EUROPE -> AtomRfRegion.EUROPE
	RfRegion.NORTH_AMERICA -> AtomRfRegion.UNITED_STATES
	RfRegion.ASIA_1 -> AtomRfRegion.ASIA_1
	RfRegion.INDIA -> AtomRfRegion.INDIA
	RfRegion.OCEANIA_JAPAN -> AtomRfRegion.OCEANIA_JAPAN
	RfRegion.SOUTH_KOREA -> AtomRfRegion.SOUTH_KOREA
	RfRegion.UNDEFINED -> AtomRfRegion.NONE
	// UNSUPPORTED has no Atom code, so encoding it logs an error and throws IllegalStateException;
	// values that decoding marked unsupported cannot be sent back.
	RfRegion.UNSUPPORTED -> {
		logger.error(LogMessage("Unsupported Rf Region.", listOf(LogArg("value", this))))
		error("Unsupported Rf Region value.")
	}
}

private val logger = Logger("AtomRfRegionConverter")
