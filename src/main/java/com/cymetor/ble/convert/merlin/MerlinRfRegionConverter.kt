/*
 * Converts between raw Merlin Byte region codes and the shared RfRegion model, in the same way as
 * the Griffin converter but for single-byte values. Decoding never throws: unset, NONE and unknown
 * bytes become UNDEFINED or UNSUPPORTED. Encoding throws for UNSUPPORTED, so that value cannot be
 * written back.
 */
package com.cymetor.ble.convert.merlin

import com.cymetor.ble.isUnset
import com.cymetor.ble.model.RfRegion
import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger

private val logger = Logger(tag = "MerlinRfRegionConverter")

fun Byte.asRfRegion(): RfRegion {
    // The isUnset check runs first, so a flagged byte yields UNDEFINED before any table lookup.
    if (isUnset()) {
        logger.info(LogMessage("Unset RF region. Thus return UNDEFINED.", "value" to this))
        return RfRegion.UNDEFINED
    }

    return when {
        this == MerlinRfRegion.EUROPE.value -> RfRegion.EUROPE
        this == MerlinRfRegion.NORTH_AMERICA.value -> RfRegion.NORTH_AMERICA
        this == MerlinRfRegion.ASIA_1.value -> RfRegion.ASIA_1
        this == MerlinRfRegion.INDIA.value -> RfRegion.INDIA
        this == MerlinRfRegion.OCEANIA_JAPAN.value -> RfRegion.OCEANIA_JAPAN
        this == MerlinRfRegion.SOUTH_KOREA.value -> RfRegion.SOUTH_KOREA
        this == MerlinRfRegion.NONE.value -> RfRegion.UNDEFINED
        else -> {
            logger.info(LogMessage("Unsupported Rf region.", listOf(LogArg("value", this))))
            RfRegion.UNSUPPORTED
        }
    }
}

fun RfRegion.asMerlinRfRegion(): MerlinRfRegion {
    return when(this) {
        RfRegion.EUROPE -> MerlinRfRegion.EUROPE
        RfRegion.NORTH_AMERICA -> MerlinRfRegion.NORTH_AMERICA
        RfRegion.ASIA_1 -> MerlinRfRegion.ASIA_1
        RfRegion.INDIA -> MerlinRfRegion.INDIA
        RfRegion.OCEANIA_JAPAN -> MerlinRfRegion.OCEANIA_JAPAN
        RfRegion.SOUTH_KOREA -> MerlinRfRegion.SOUTH_KOREA
        RfRegion.UNDEFINED -> MerlinRfRegion.NONE
        // Logs, then throws IllegalStateException via error().
        RfRegion.UNSUPPORTED -> {
            logger.error(LogMessage("Unsupported Rf Region.", listOf(LogArg("value", this))))
            error("Unsupported Rf Region value.")
        }
    }
}
