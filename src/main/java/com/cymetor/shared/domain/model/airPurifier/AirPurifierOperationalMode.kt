/*
 * Defines the four operational modes with codes 1 to 4, tied to a dedicated serializer, and parses
 * them case-insensitively from a label or numeric code.
 */
package com.cymetor.shared.domain.model.airPurifier

import com.cymetor.shared.network.serializer.AirPurifierOperationalModeSerializer

import kotlinx.serialization.Serializable

@Serializable(with = AirPurifierOperationalModeSerializer::class)
enum class AirPurifierOperationalMode(val value: Int, private val label: String)
{
    AUTO(1, "AUTO"),
    SLEEP(2, "SLEEP"),
    BOOST(3, "BOOST"),
    MANUAL(4, "MANUAL");

    override fun toString(): String
    {
        return label
    }

    companion object
    {
        // Unlike the sibling decoders this takes a non-null value; "boost" and 3 both give BOOST,
        // while an unknown code such as 7 gives null.
        fun decode(value: Any): AirPurifierOperationalMode?
        {
            // Accepts either the label or the numeric value
            val label = value.toString().uppercase()
            val intValue = label.toIntOrNull()
            return entries.firstOrNull {
                it.label == label || it.value == intValue
            }
        }

        // checkNotNull throws IllegalStateException when decode finds no match.
        fun decodeOrThrow(value: Any): AirPurifierOperationalMode
        {
            return checkNotNull(decode(value)) {
                "Unable to decode OperationalMode from: $value"
            }
        }
    }
}
