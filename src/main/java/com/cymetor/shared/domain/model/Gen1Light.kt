/*
 * Light settings whose toString returns the stored string, which here equals each constant's name.
 */
package com.cymetor.shared.domain.model

enum class Gen1Light(private val value: String) {
    LIGHT_OFF("LIGHT_OFF"),
    LIGHT_LOW("LIGHT_LOW"),
    LIGHT_MEDIUM("LIGHT_MEDIUM"),
    LIGHT_HIGH("LIGHT_HIGH"),
    LIGHT_AUTO("LIGHT_AUTO");

    override fun toString() = value
}
