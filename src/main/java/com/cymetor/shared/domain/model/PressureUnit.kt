/*
 * Pressure units, each tied to a SensorUnit, parsed from any value by matching its uppercased
 * text.
 */
package com.cymetor.shared.domain.model

enum class PressureUnit(
    private val value: String,
    val sensorUnit: SensorUnit,
) {
    HPA("HPA", SensorUnit.HPA),
    INHG("INHG", SensorUnit.INHG),
    ;

    companion object {
        /**
         * Compares against toString, so "hpa" matches HPA; an unmatched value returns null rather
         * than throwing.
         */
        fun fromOrNull(value: Any): PressureUnit? =
            (value as? PressureUnit)
                ?: value.toString().uppercase().let { normalizedValue ->
                    entries.find { normalizedValue == it.toString() }
                }

        fun from(value: Any): PressureUnit = fromOrNull(value)
            ?: throw IllegalArgumentException("Unable to find a matching enum for value \"$value\".")
    }

    override fun toString(): String = value
}
