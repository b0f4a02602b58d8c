/*
 * Connection kinds; toString returns each constant's lowercase label rather than its name.
 */
package com.cymetor.shared.network

public enum class NetworkType(private val value: String) {
    WIRELESS("wireless"),
    WIRELESS_METERED("wireless_metered"),
    WIRED("wired"),
    UNKNOWN("unknown");

    override fun toString(): String = value
}
