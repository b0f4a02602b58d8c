/*
 * Two display modes whose toString returns their stored text.
 */
package com.cymetor.shared.domain

enum class PresentationModeValue(private val value: String) {
    EXPANDED("EXPANDED"),
    COLLAPSED("COLLAPSED");

    override fun toString(): String = value
}
