/*
 * Radon units, each tied to a SensorUnit, resolved from an enum instance or from case-insensitive
 * text.
 */
package com.cymetor.shared.domain.model

enum class RadonUnit(
    private val value: String,
    val sensorUnit: SensorUnit
) {
    BQ("BQ", SensorUnit.BQ),
    PCI("PCI", SensorUnit.PCI);

    companion object {
        fun fromOrNull(value: Any): RadonUnit? = (value as? RadonUnit)
            ?: value.toString().uppercase().let { normalizedValue ->
                entries.find { normalizedValue == it.toString() }
            }

        /**
         * Same lookup as fromOrNull, but an unmatched value such as "mg" throws
         * IllegalArgumentException.
         */
        fun from(value: Any): RadonUnit = fromOrNull(value)
            ?: throw IllegalArgumentException("Unable to find a matching enum for value \"$value\".")
    }

    override fun toString() = this.value
}
