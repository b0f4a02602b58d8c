/*
 * Names the sampling resolutions; toString gives each constant's string, identical to its name.
 */
package com.cymetor.shared.domain.model

enum class SampleResolution(private val value: String) {
    FULL("FULL"),
    DAY("DAY"),
    HOUR("HOUR"),
    FOUR_HOURS("FOUR_HOURS"),
    THREE_DAYS("THREE_DAYS"),
    WEEK("WEEK");

    override fun toString(): String {
        return value
    }
}
