/*
 * Enumerates measurement units with wire strings, and toString returns the string rather than the
 * constant name. PASCAL_UNIT is the only constant whose name differs from its string, so
 * SerialName pins its serialized form to PASCAL.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Values: UNSUPPORTED,CELSIUS,FAHRENHEIT,MILLIBAR,PASCAL,HECTOPASCAL,INCHES_OF_MERCURY,BECQUEREL,PICOCURIE,PERCENT,VOLT,MILLIVOLT,PARTS_PER_MILLION,PARTS_PER_BILLION,MICRO_GRAM_PER_CUBIC,SOUND_PRESSURE,LUX,COUNT,RISK_INDEX
 */
@Serializable
enum class SensorUnit(val value: kotlin.String) {
    UNSUPPORTED("UNSUPPORTED"),
    CELSIUS("CELSIUS"),
    FAHRENHEIT("FAHRENHEIT"),
    MILLIBAR("MILLIBAR"),
    @SerialName("PASCAL")
    PASCAL_UNIT("PASCAL"),
    HECTOPASCAL("HECTOPASCAL"),
    INCHES_OF_MERCURY("INCHES_OF_MERCURY"),
    BECQUEREL("BECQUEREL"),
    PICOCURIE("PICOCURIE"),
    PERCENT("PERCENT"),
    VOLT("VOLT"),
    MILLIVOLT("MILLIVOLT"),
    PARTS_PER_MILLION("PARTS_PER_MILLION"),
    PARTS_PER_BILLION("PARTS_PER_BILLION"),
    MICRO_GRAM_PER_CUBIC("MICRO_GRAM_PER_CUBIC"),
    SOUND_PRESSURE("SOUND_PRESSURE"),
    LUX("LUX"),
    COUNT("COUNT"),
    RISK_INDEX("RISK_INDEX");

    override fun toString(): String = value

    companion object {
        /**
         * Uses toString, so PASCAL_UNIT encodes as "PASCAL".
         */
        fun encode(data: Any?): kotlin.String? = if (data is SensorUnit) "$data" else null

        /**
         * Matching runs against value, not name: "pascal" resolves to PASCAL_UNIT, while
         * "pascal_unit" finds nothing and yields null.
         */
        fun decode(data: Any?): SensorUnit? {
            if (data != null) {
                // Locale.ROOT keeps case folding the same on every device locale.
                val dataLower = data.toString().lowercase(java.util.Locale.ROOT)
                values().forEach {
                    if (data == it) return it
                    if (dataLower == it.toString().lowercase(java.util.Locale.ROOT)) return it
                }
            }
            return null
        }
    }
}
