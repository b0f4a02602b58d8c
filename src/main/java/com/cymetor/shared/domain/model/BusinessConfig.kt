/*
 * Two business configurations whose toString returns text matching the constant names.
 */
package com.cymetor.shared.domain.model

public enum class BusinessConfig(private val value: String) {
    A4B("A4B"),
    B2C("B2C");

    override fun toString(): String {
        return value
    }
}
