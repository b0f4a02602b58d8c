package com.cymetor.device.sensor

/**
 * Определяет как значения с плавающей запятой могут быть округлены в представлениях для людей.
 *
 * Правила могут быть переопределены для единиц измерения на типе датчика, если это необходимо,
 * например, когда влажность в доме / вне дома представлена целыми значениями, а не десятичными.
 */
class SensorValueRounding private constructor(vararg rules: Rule) {
    companion object {
        private const val DEFAULT_PRECISION = 0
        val default = SensorValueRounding(*sensorValueRoundingDefaultRules)

        /**
         * A rule with a null type drops every default for its unit, type-specific ones included.
         * So override(PERCENT.withPrecision(2)) also rounds humidity to 2 decimals.
         */
        fun override(vararg rules: Rule): SensorValueRounding {
            val overridesForUnitOnly: Set<SensorUnit> = rules.filter { it.type == null }.map { it.unit }.toSet()
            val subset = sensorValueRoundingDefaultRules.filter { !overridesForUnitOnly.contains(it.unit) }
            // Passed rules come after the defaults, so on a repeated key they win.
            return SensorValueRounding(*(subset + rules).toTypedArray())
        }

        internal fun SensorUnit.withPrecision(decimals: Int): Rule {
            return PrecisionKey(this, null).withPrecision(decimals)
        }

        internal fun SensorUnit.onlyFor(type: SensorType): PrecisionKey {
            return PrecisionKey(this, type)
        }

        internal fun PrecisionKey.withPrecision(decimals: Int): Rule {
            return Rule(this.unit, this.type, decimals)
        }

        data class PrecisionKey(val unit: SensorUnit, val type: SensorType? = null)
    }

    data class Rule(val unit: SensorUnit, val type: SensorType? = null, val decimals: Int)

    /**
     * associate keeps the last rule when two share a key.
     */
    private val precisions: Map<PrecisionKey, Int> = rules.associate { PrecisionKey(it.unit, it.type) to it.decimals }

    fun round(value: Number, unit: SensorUnit, type: SensorType?): Number {
        return value.withPrecision(getDecimalPrecision(unit, type))
    }

    fun getDecimalPrecision(unit: SensorUnit, type: SensorType?): Int {
        // Lookup order is unit plus type, then unit alone, then 0 decimals.
        return type?.let { precisions[PrecisionKey(unit, it)] }
            ?: precisions[PrecisionKey(unit, null)]
            ?: DEFAULT_PRECISION
    }
}
