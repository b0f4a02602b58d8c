/*
 * Models five fan speeds with consecutive codes 1 to 5 and lets callers step between them without
 * leaving that range. Stepping and the slowest and fastest bounds depend on the entries being
 * declared in code order.
 */
package com.cymetor.shared.domain.model.airPurifier

import com.cymetor.shared.network.serializer.AirPurifierSpeedSerializer

import kotlinx.serialization.Serializable

@Serializable(with = AirPurifierSpeedSerializer::class)
enum class AirPurifierSpeed(val value: Int, private val label: String)
{
    LEVEL_1(1, "LEVEL_1"),
    LEVEL_2(2, "LEVEL_2"),
    LEVEL_3(3, "LEVEL_3"),
    LEVEL_4(4, "LEVEL_4"),
    LEVEL_5(5, "LEVEL_5");

    /**
     * Returns the bare code, for example "3" for LEVEL_3, whereas toString returns the label.
     */
    fun toNumber(): String
    {
        return value.toString()
    }

    override fun toString(): String {
        return label
    }

    fun canIncrease(): Boolean
    {
        return value < FASTEST.value
    }

    fun canDecrease(): Boolean
    {
        return value > SLOWEST.value
    }

    /**
     * At the top there is no code 6, so LEVEL_5.increase() returns LEVEL_5; decrease likewise
     * stays at LEVEL_1. Check canIncrease or canDecrease to know whether a step will happen.
     */
    fun increase(): AirPurifierSpeed
    {
        return decode(value + 1) ?: this
    }

    fun decrease(): AirPurifierSpeed
    {
        return decode(value - 1) ?: this
    }

    companion object {
        fun decode(value: Any?): AirPurifierSpeed?
        {
            // Accepts either the label or the numeric value
            val label = value.toString().uppercase()
            val intValue = label.toIntOrNull()
            return entries.firstOrNull {
                it.label == label || it.value == intValue
            }
        }

        fun decodeOrThrow(value: Any?): AirPurifierSpeed
        {
            return checkNotNull(decode(value)) {
                "Unable to decode AirPurifierSpeed from: $value"
            }
        }

        /**
         * Taken from declaration order, so new entries must stay sorted by code for the bounds
         * checks to hold.
         */
        val SLOWEST: AirPurifierSpeed
            get() = entries.first()

        val FASTEST: AirPurifierSpeed
            get() = entries.last()
    }
}
