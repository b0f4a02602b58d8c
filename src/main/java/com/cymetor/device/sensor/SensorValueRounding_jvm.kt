/*
 * Rounds numbers half-up to a given number of decimals using BigDecimal.
 */
package com.cymetor.device.sensor

import java.math.BigDecimal
import java.math.RoundingMode

internal fun Number.withPrecision(decimals: Int): Number {
    // Parsing toString() keeps the printed digits, so 2.675 rounds to 2.68.
    return BigDecimal(this.toString()).round(decimals)
}

private fun BigDecimal.round(decimals: Int): BigDecimal {
    return setScale(decimals, RoundingMode.HALF_UP)
}
