/*
 * Enumerates business configurations, each printing its stored label through toString.
 */
package com.cymetor.shared.domain.model

enum class MerlinBusinessConfig(private val value: String) {
    A4B("A4B"),
    B2C("B2C"),
    UNKNOWN("UNKNOWN");

    override fun toString(): String {
        return value
    }
}
