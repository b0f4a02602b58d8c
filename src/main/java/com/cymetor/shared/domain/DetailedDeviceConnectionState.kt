/*
 * Defines the detailed connection states a device can report, from the Bluetooth and Smartlink
 * paths to their setup steps and failures. Every case in this file also implements
 * DetailedOperationDeviceConnectionState, so any of them can be passed where that type is
 * expected. Each case overrides toString, giving logs and string templates a fixed label. Only
 * BleLastConnected carries data, the time of its last Bluetooth connection; all other cases are
 * singletons and compare by identity.
 */
package com.cymetor.shared.domain

import kotlinx.datetime.Instant

/**
 * Sealed, so a when over this type that has no else branch must name every case, and adding a case
 * here makes such code fail to compile.
 */
sealed interface DetailedDeviceConnectionState {
    data object Unknown : DetailedOperationDeviceConnectionState, DetailedDeviceConnectionState {
        override fun toString(): String {
            return "Unknown"
        }
    }

    data object Ble : DetailedOperationDeviceConnectionState, DetailedDeviceConnectionState {
        override fun toString(): String {
            return "Ble"
        }
    }

    data object Smartlink : DetailedOperationDeviceConnectionState, DetailedDeviceConnectionState {
        override fun toString(): String {
            return "Smartlink"
        }
    }

    data object SmartlinkNotAvailable : DetailedOperationDeviceConnectionState, DetailedDeviceConnectionState {
        override fun toString(): String {
            return "SmartlinkNotAvailable"
        }
    }

    data object SmartlinkNotConnected : DetailedOperationDeviceConnectionState, DetailedDeviceConnectionState {
        override fun toString(): String {
            return "SmartlinkNotConnected"
        }
    }

    data object ConfiguringBle : DetailedOperationDeviceConnectionState, DetailedDeviceConnectionState {
        override fun toString(): String {
            return "ConfiguringBle"
        }
    }

    data object BleReadyForSync : DetailedOperationDeviceConnectionState, DetailedDeviceConnectionState {
        override fun toString(): String {
            return "BleReadyForSync"
        }
    }

    /**
     * Its label wraps the time in braces, for example BleLastConnected{time=...}, rather than the
     * default data-class format.
     */
    data class BleLastConnected(
        val time: Instant
    ) : DetailedOperationDeviceConnectionState, DetailedDeviceConnectionState {
        override fun toString(): String {
            return "BleLastConnected{time=$time}"
        }
    }

    data object ConfiguringSmartlink : DetailedOperationDeviceConnectionState, DetailedDeviceConnectionState {
        override fun toString(): String {
            return "ConfiguringSmartlink"
        }
    }

    data object Error : DetailedOperationDeviceConnectionState, DetailedDeviceConnectionState {
        override fun toString(): String {
            return "Error"
        }
    }
}
