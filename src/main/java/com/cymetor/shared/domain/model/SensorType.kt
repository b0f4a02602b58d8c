/*
 * Lists sensor kinds, each carrying a string equal to its name, which toString returns; the
 * companion parses values back into entries.
 */
package com.cymetor.shared.domain.model

public enum class SensorType(private val value: String) {
    RADON_SHORT_TERM_AVG("RADON_SHORT_TERM_AVG"),
    RADON_LONG_TERM_AVG("RADON_LONG_TERM_AVG"),
    RADON_24H("RADON_24H"),
    RADON_7D("RADON_7D"),
    RADON_30D("RADON_30D"),
    RADON_1Y("RADON_1Y"),

    PM10("PM10"),
    PM25("PM25"),
    PM1("PM1"),
    CO2("CO2"),
    VOC("VOC"),
    TEMP("TEMP"),
    HUMIDITY("HUMIDITY"),
    LIGHT("LIGHT"),
    LUX("LUX"),
    SLA("SLA"),
    PRESSURE("PRESSURE"),
    PRESSURE_DIFFERENCE("PRESSURE_DIFFERENCE"),
    MOLD("MOLD"),
    VIRUS_RISK("VIRUS_RISK"),

    OUTDOOR_PRESSURE("OUTDOOR_PRESSURE"),
    OUTDOOR_TEMP("OUTDOOR_TEMP"),
    OUTDOOR_HUMIDITY("OUTDOOR_HUMIDITY"),
    OUTDOOR_PM1("OUTDOOR_PM1"),
    OUTDOOR_PM25("OUTDOOR_PM25"),
    OUTDOOR_PM10("OUTDOOR_PM10"),

    /**
     * UNSUPPORTED is an ordinary entry; fromOrNull never substitutes it for unknown input.
     */
    UNSUPPORTED("UNSUPPORTED");

    /**
     * fromOrNull matches against this string, so it must stay uppercase to match the uppercased
     * input.
     */
    override fun toString(): String = value

    public companion object {
        /**
         * Throws IllegalArgumentException when fromOrNull finds no match.
         */
        public infix fun from(value: Any): SensorType =
            fromOrNull(value)
                ?: throw IllegalArgumentException("Unable to find a matching enum for value \"$value\".")

        /**
         * A SensorType is returned as is; any other value is uppercased through toString and
         * compared, so "co2" gives CO2 and "pm2.5" gives null.
         */
        public fun fromOrNull(value: Any): SensorType? = if (value is SensorType) {
            value
        } else {
            val stringValue = value.toString().uppercase()
            entries.find { it.toString() == stringValue }
        }
    }
}
