/*
 * Converts a sensor reading from one unit to another using a fixed list of one-way formulas. A
 * call looks up the exact (from, to) pair and wraps the formula's output in a Result, or returns a
 * failure when no pair matches.
 */
package com.cymetor.device.sensor

object UnitConverter {

    /**
     * Each pair converts in one direction only. A reverse works only if it is listed, so inches of
     * mercury to pascal fails. Most formulas return a Double. Millibar to pascal truncates to an
     * Int, so 12.5 mbar gives 1250.
     */
    private val conversions = listOf(
        SensorUnitConversion(SensorUnit.BECQUEREL, SensorUnit.PICOCURIE) { bq -> bq.toDouble() / 37 },
        SensorUnitConversion(SensorUnit.PICOCURIE, SensorUnit.BECQUEREL) { pci -> pci.toDouble() * 37 },
        SensorUnitConversion(SensorUnit.CELSIUS, SensorUnit.FAHRENHEIT) { c -> c.toDouble() * 1.8 + 32 },
        SensorUnitConversion(SensorUnit.FAHRENHEIT, SensorUnit.CELSIUS) { f -> (f.toDouble() - 32) / 1.8 },

        SensorUnitConversion(SensorUnit.PASCAL, SensorUnit.MILLIBAR) { pascal -> pascal.toDouble() / 100 },
        SensorUnitConversion(SensorUnit.MILLIBAR, SensorUnit.PASCAL) { mBar -> (mBar.toDouble() * 100).toInt() },

        SensorUnitConversion(SensorUnit.PASCAL, SensorUnit.INCHES_OF_MERCURY) { pascal -> pascal.toDouble() / 3386.39 },
        SensorUnitConversion(SensorUnit.HECTOPASCAL, SensorUnit.INCHES_OF_MERCURY) { hectoPascal ->
            hectoPascal.toDouble() * 100 / 3386.39
        },
        SensorUnitConversion(SensorUnit.PASCAL, SensorUnit.HECTOPASCAL) { pascal -> pascal.toDouble() / 100 },

        SensorUnitConversion(SensorUnit.PARTS_PER_BILLION, SensorUnit.MICRO_GRAM_PER_CUBIC) { ppb ->
            ppb.toDouble() * 2.2727
        },
        SensorUnitConversion(SensorUnit.MICRO_GRAM_PER_CUBIC, SensorUnit.PARTS_PER_BILLION) { ugm3 ->
            ugm3.toDouble() / 2.2727
        },

        SensorUnitConversion(SensorUnit.CUBIC_METER_PER_HOUR, SensorUnit.CUBIC_FEET_PER_MINUTE) { m3h ->
            m3h.toDouble() / 1.699011
        },
        SensorUnitConversion(SensorUnit.CUBIC_FEET_PER_MINUTE, SensorUnit.CUBIC_METER_PER_HOUR) { cfm ->
            cfm.toDouble() * 1.699011
        },
        SensorUnitConversion(SensorUnit.METERS, SensorUnit.FEET) { meters ->
            meters.toDouble() * 3.2808
        },
        SensorUnitConversion(SensorUnit.FEET, SensorUnit.METERS) { feet ->
            feet.toDouble() / 3.2808
        }
    )

    /**
     * Failures come back inside the Result rather than being thrown, so callers must check it.
     */
    fun convert(value: Number, fromUnit: SensorUnit, toUnit: SensorUnit): Result<Number> {
        // The value comes back unchanged, keeping its numeric type, even for units with no
        // listed pair.
        if (fromUnit == toUnit) return Result.success(value)

        // This is a linear scan. If a pair were listed twice, the earlier entry would win.
        val conversion = conversions.firstOrNull { it.fromUnit == fromUnit && it.toUnit == toUnit }

        // A failure means only that no pair matched. For example, 100 with CELSIUS to FAHRENHEIT
        // gives 100 * 1.8 + 32 = 212.0.
        return conversion?.formula?.invoke(value)?.let { Result.success(it) }
            ?: Result.failure(IllegalArgumentException("No conversion found for $fromUnit to $toUnit"))
    }

    private data class SensorUnitConversion(
        val fromUnit: SensorUnit,
        val toUnit: SensorUnit,
        val formula: (Number) -> Number
    )
}
