/*
 * Two-state alarm setting whose toString returns text matching each constant's name.
 */
package com.cymetor.shared.domain.model

enum class Alarm(private val value: String) {
    ENABLED("ENABLED"),
    DISABLED("DISABLED");

    override fun toString(): String = value
}
