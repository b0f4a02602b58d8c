/*
 * Measurement units, each pairing a short code with a display label and a spoken form. Most
 * entries leave spoken unset, so it falls back to the display label. Neither field is unique
 * across entries. For example, RISK_INDEX and CONTROL_SIGNAL both display as "/10", so looking up
 * a unit by label is ambiguous.
 */
package com.cymetor.lib.sensortype.enums

/**
 * @param spoken the spoken form of the unit; defaults to [friendlyName].
 */
@Suppress("EnumEntryName")
enum class SensorUnit(val shortName: String, val friendlyName: String, val spoken: String = friendlyName){
    /**
     * Spoken defaults to the display text here, so speech output receives "°C" as is.
     */
    CELSIUS("c", "°C"),
    FAHRENHEIT("f", "°F"),
    MILLIBAR("mbar", "mBar", "millibar"),
    PASCAL("pa","Pa"),
    HECTOPASCAL("hpa", "hPa", "hectopascal"),
    INCHES_OF_MERCURY("inhg", "inHg", "inches of mercury"),
    BECQUEREL("bq", "Bq/m3"),
    PICOCURIE("pci", "pCi/L"),
    PERCENT("pct", "%"),
    VOLT("V", "volt"),
    MILLIVOLT("mv", "millivolt"),
    PARTS_PER_MILLION("ppm", "ppm"),
    PARTS_PER_BILLION("ppb", "ppb"),
    ANGLE("deg", "°"),
    MICRO_GRAM_PER_CUBIC("mgpc", "μg/m3", spoken = "microgram per cubic meter"),
    METERS("m", "m"),
    KILOMETERS("km", "km"),
    KILOMETERS_PER_HOUR("kph", "km/h"),
    KILOWATTS("kWh", "kW/h"),
    MILES_PER_HOUR("mph", "mi/h"),
    /**
     * Shares the "/10" display label with CONTROL_SIGNAL, so only shortName tells them apart.
     */
    RISK_INDEX("riskIndex", "/10"),
    CONTROL_SIGNAL("controlSignal", "/10"),
    SOUND_PRESSURE("dbspl", "dBSPL"),
    WEATHER_CODE("weatherCode", "weatherCode"),
    CUBIC_METER_PER_HOUR("m3h", "m3/h"),
    CONFIDENCE("con", "confidence"),
    VENTILATION_STATE("binary", "binary"),
    SECONDS("seconds", "seconds"),
    MINUTES("minutes", "minutes"),
    INFO("info", ""),
    MILLIMETERS("mm", "millimeters"),
    DECIBEL_MILLIWATTS("dbm", "dBm"),
    OCCUPANTS("occ", "occupants"),
    AIR_CHANGES_PER_HOUR("ach", "ACH", spoken = "air changes per hour"),
    LUX("lx", "lux");
}
