/*
 * Connection status whose toString gives the lowercase value, such as "connected".
 */
package com.cymetor.shared.domain

enum class DeviceConnectionState(private val value: String) {
    CONNECTED("connected"),
    ERROR("error"),
    UNKNOWN("unknown");

    override fun toString(): String {
        return value
    }
}
