/*
 * Four light levels; toString yields the internal value, which matches each constant's name
 * exactly.
 */
package com.cymetor.shared.domain.model

enum class Light(internal val value: String) {
    LIGHT_LOW("LIGHT_LOW"),
    LIGHT_MEDIUM("LIGHT_MEDIUM"),
    LIGHT_HIGH("LIGHT_HIGH"),
    LIGHT_AUTO("LIGHT_AUTO");
    override fun toString(): String = value
}
