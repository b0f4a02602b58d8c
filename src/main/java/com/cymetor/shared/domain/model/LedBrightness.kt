/*
 * Two brightness levels whose toString returns text identical to the constant name.
 */
package com.cymetor.shared.domain.model

enum class LedBrightness(private val value: String) {
        MAX("MAX"),
        UNKNOWN("UNKNOWN");
        override fun toString(): String = value
}
