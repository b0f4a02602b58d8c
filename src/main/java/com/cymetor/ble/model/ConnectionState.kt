/*
 * Models the stages of a BLE connection: disconnected, connecting, connected, disconnecting and
 * failed. Among these states only Connected carries the live BleConnection and only Failed carries
 * a Reason. A Reason wraps a scan error or a connection error, or marks an instrument as not found
 * or not supported.
 */
package com.cymetor.ble.model

import com.cymetor.ble.client.error.BleClientScanError
import com.cymetor.ble.client.error.BleConnectionError
import com.cymetor.ble.client.model.BleConnection

interface ConnectionState {
    object Disconnected : ConnectionState {
        override fun toString(): String {
            return "Disconnected"
        }
    }

    object Connecting : ConnectionState {
        override fun toString(): String {
            return "Connecting"
        }
    }

    /**
     * toString prints only the state name and leaves the connection out of logs.
     */
    data class Connected(val bleConnection: BleConnection) : ConnectionState {
        override fun toString(): String {
            return "Connected"
        }
    }

    object Disconnecting : ConnectionState {
        override fun toString(): String {
            return "Disconnecting"
        }
    }

    /**
     * toString includes the reason, so a log line shows which Reason kind applied.
     */
    data class Failed(val reason: Reason) : ConnectionState {
        override fun toString(): String {
            return "Failed{reason=$reason}"
        }
    }

    /**
     * Sealed, so a when over Reason can be exhaustive without an else branch.
     */
    sealed interface Reason {
        data class ScanError(val cause: BleClientScanError) : Reason
        data class ConnectionError(val cause: BleConnectionError) : Reason {
            override fun toString(): String {
                return "ConnectionError{cause=$cause})"
            }
        }
        object ScannedInstrumentNotFound : Reason {
            override fun toString(): String {
                return "ScannedInstrumentNotFound"
            }
        }
        /**
         * Has no toString override, so it prints in the default object form.
         */
        object InstrumentNotSupported: Reason
    }
}
