/*
 * Maps each filter type to a lowercase string, which toString returns and decode matches against.
 */
package com.cymetor.shared.domain.model.airPurifier

enum class AirPurifierFilterType(private val value: String)
{
    HEPA_13AND_AC("hepa_13_and_ac");

    override fun toString(): String {
        return value
    }

    companion object {
        /**
         * Stringifies any input and lowercases it, so "HEPA_13_AND_AC" matches, while null becomes
         * "null" and yields no entry.
         */
        private fun decode(value: Any?): AirPurifierFilterType? {
            val typeStr = value.toString().lowercase()
            return entries.find { it.value == typeStr }
        }
    }
}
