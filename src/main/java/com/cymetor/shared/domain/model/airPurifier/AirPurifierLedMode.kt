/*
 * Defines the two LED states with codes 3 and 2, tied to a dedicated serializer, and parses wire
 * values from either the label or the code, with a throwing variant.
 */
package com.cymetor.shared.domain.model.airPurifier

import com.cymetor.shared.network.serializer.AirPurifierLedModeSerializer

import kotlinx.serialization.Serializable

@Serializable(with = AirPurifierLedModeSerializer::class)
enum class AirPurifierLedMode(val value: Int, private val label: String)
{
    ON(3, "ON"),
    DIMMED(2, "DIMMED");

    override fun toString(): String
    {
        return label
    }

    companion object
    {
        // The input is uppercased, so "dimmed" and 2 both give DIMMED; a null input becomes
        // "NULL", matches nothing and yields null.
        fun decode(value: Any?): AirPurifierLedMode?
        {
            // Accepts either the label or the numeric value
            val label = value.toString().uppercase()
            val intValue = label.toIntOrNull()
            return entries.firstOrNull {
                it.label == label || it.value == intValue
            }
        }

        fun decodeOrThrow(value: Any?): AirPurifierLedMode
        {
            return checkNotNull(decode(value)) {
                "Unable to decode AirPurifierSpeed from: $value"
            }
        }
    }
}
