/*
 * Models the outcome of a Wi-Fi scan as either the list of networks found or the throwable that
 * ended it; the failure's string form leaves out the throwable.
 */
package com.cymetor.ble.model

sealed class WifiScanResult {
    data class Success(val wifiNetworks: List<WifiNetwork>) : WifiScanResult() {
        override fun toString(): String {
            return "${WifiScanResult::class.simpleName}::${Success::class.simpleName}{wifiNetworks=$wifiNetworks}"
        }
    }

    data class Failure(val throwable: Throwable) : WifiScanResult() {
        override fun toString(): String {
            return "${WifiScanResult::class.simpleName}::${Failure::class.simpleName}"
        }
    }
}
