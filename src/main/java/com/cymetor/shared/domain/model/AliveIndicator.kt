/*
 * Three-state alive indicator setting; toString returns text matching each constant's name,
 * including the low-battery option.
 */
package com.cymetor.shared.domain.model

enum class AliveIndicator(private val value: String) {
    ENABLED("ENABLED"),
    ENABLED_IF_BATTERY_LEVEL_LOW("ENABLED_IF_BATTERY_LEVEL_LOW"),
    DISABLED("DISABLED");

    override fun toString(): String = value
}
