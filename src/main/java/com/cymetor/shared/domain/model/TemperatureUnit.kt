/*
 * Maps input values to the two temperature units, each tied to a SensorUnit. toString returns the
 * stored letter, and fromOrNull compares against it. from wraps fromOrNull and turns a miss into
 * an exception.
 */
package com.cymetor.shared.domain.model

import java.util.Locale

enum class TemperatureUnit(private val value: String, val sensorUnit: SensorUnit) {
    C("C", SensorUnit.C),
    F("F", SensorUnit.F);

    override fun toString(): String {
        return this.value
    }

    companion object {
        // Matches the upper-cased string form of the value against each entry's value.
        fun fromOrNull(value: Any): TemperatureUnit? {
            if (value is TemperatureUnit) {
                return value
            }
            // Locale.ROOT keeps upper-casing the same on every device locale, so "c" becomes "C"
            // and matches C.
            val upper = value.toString().uppercase(Locale.ROOT)
            return entries.firstOrNull { it.toString() == upper }
        }

        fun from(value: Any): TemperatureUnit {
            // An input of "k" gives null here, so this throws IllegalArgumentException.
            return fromOrNull(value)
                ?: throw IllegalArgumentException("Unable to find a matching enum for value \"$value\".")
        }
    }
}
