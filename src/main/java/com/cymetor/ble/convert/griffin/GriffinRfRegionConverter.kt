/*
 * Converts between raw Griffin UInt region codes and the shared RfRegion model, in both
 * directions. Decoding never throws: unset, NONE and unknown codes become UNDEFINED or
 * UNSUPPORTED, with an info log for the unset and unknown cases. Encoding throws on UNSUPPORTED,
 * so a decoded UNSUPPORTED value cannot be written back.
 */
package com.cymetor.ble.convert.griffin

import com.cymetor.ble.isUnset
import com.cymetor.ble.model.RfRegion
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger

private val logger = Logger(tag = "GriffinRfRegionConverter")

/**
 * The isUnset check runs first, so a value it flags yields UNDEFINED before the code table is
 * consulted.
 */
fun UInt.asRfRegion(): RfRegion {
    if (isUnset()) {
        logger.info(LogMessage("Unset RF region. Thus return UNDEFINED.", "value" to this))
        return RfRegion.UNDEFINED
    }

    return when {
        this == GriffinRfRegion.EUROPE.value -> RfRegion.EUROPE
        this == GriffinRfRegion.NORTH_AMERICA.value -> RfRegion.NORTH_AMERICA
        this == GriffinRfRegion.ASIA_1.value -> RfRegion.ASIA_1
        this == GriffinRfRegion.INDIA.value -> RfRegion.INDIA
        this == GriffinRfRegion.OCEANIA_JAPAN.value -> RfRegion.OCEANIA_JAPAN
        this == GriffinRfRegion.SOUTH_KOREA.value -> RfRegion.SOUTH_KOREA
        this == GriffinRfRegion.NONE.value -> RfRegion.UNDEFINED
        else -> {
            logger.info(LogMessage("Unsupported Rf region.", "value" to this))
            RfRegion.UNSUPPORTED
        }
    }
}

fun RfRegion.asGriffinRfRegion(): GriffinRfRegion {
    return when(this) {
        RfRegion.EUROPE -> GriffinRfRegion.EUROPE
        RfRegion.NORTH_AMERICA -> GriffinRfRegion.NORTH_AMERICA
        RfRegion.ASIA_1 -> GriffinRfRegion.ASIA_1
        RfRegion.INDIA -> GriffinRfRegion.INDIA
        RfRegion.OCEANIA_JAPAN -> GriffinRfRegion.OCEANIA_JAPAN
        RfRegion.SOUTH_KOREA -> GriffinRfRegion.SOUTH_KOREA
        RfRegion.UNDEFINED -> GriffinRfRegion.NONE
        // Logs, then throws IllegalStateException via error().
        RfRegion.UNSUPPORTED -> {
            logger.error(LogMessage("Unsupported Rf Region.", "value" to this))
            error("Unsupported Rf Region value.")
        }
    }
}
