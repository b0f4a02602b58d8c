/*
 * Singleton connection state whose toString returns its own object name.
 */
package com.cymetor.shared.domain

object SmartlinkSwitchUnsuccessful : DetailedOperationDeviceConnectionState {
    override fun toString(): String {
        return "SmartlinkSwitchUnsuccessful"
    }
}
