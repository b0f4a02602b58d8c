/*
 * Links each focus to the sensor types it uses. It also finds a focus from any value by matching
 * that value's uppercased string form.
 */
package com.cymetor.shared.domain.model

enum class Focus(private val value: String, val sensors: List<SensorType>) {
    PRODUCTIVITY("PRODUCTIVITY", listOf(SensorType.PM25, SensorType.CO2)),
    ASTHMA("ASTHMA", listOf(SensorType.PM25, SensorType.VOC, SensorType.HUMIDITY)),
    ALLERGY("ALLERGY", listOf(SensorType.PM25, SensorType.VOC, SensorType.HUMIDITY)),
    HEADACHES(
        "HEADACHES",
        listOf(SensorType.PRESSURE, SensorType.CO2, SensorType.VOC, SensorType.HUMIDITY)
    ),
    RADON("RADON", listOf(SensorType.RADON_SHORT_TERM_AVG)),
    SLEEP("SLEEP", listOf(SensorType.CO2, SensorType.HUMIDITY, SensorType.TEMP));

    /**
     * Returns the stored string, which is what fromOrNull compares against.
     */
    override fun toString() = value

    companion object {
        /**
         * A Focus is returned as is. Otherwise the match ignores case, so "asthma" finds ASTHMA,
         * and any unmatched value gives null.
         */
        fun fromOrNull(value: Any): Focus? {
            if (value is Focus) return value
            val matchValue = value.toString().uppercase()
            for (enumValue in entries) {
                if (enumValue.toString() == matchValue) {
                    return enumValue
                }
            }
            return null
        }

        /**
         * requireNotNull throws IllegalArgumentException when fromOrNull finds no entry.
         */
        fun from(value: Any): Focus {
            return requireNotNull(fromOrNull(value)) {
                "Unable to find a matching enum for value \"${value}\"."
            }
        }
    }
}
