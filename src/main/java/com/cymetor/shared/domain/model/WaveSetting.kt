package com.cymetor.shared.domain.model

/**
 * Represents the settings for a sensor that has WAVE capabilities.
 */
enum class WaveSetting(private val value: String) {
    /** The setting is off */
    OFF("OFF"),

    /** The setting is on */
    ON("ON"),

    /** The setting is unknown. */
    UNKNOWN("UNKNOWN"),
    ;

    /**
     * Returns the stored string, which for every constant equals its name.
     */
    override fun toString(): String {
        return value
    }
}
