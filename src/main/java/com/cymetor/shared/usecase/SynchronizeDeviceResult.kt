/*
 * Result of synchronizing one device, keeping the cause on failure.
 */
package com.cymetor.shared.usecase

sealed interface SynchronizeDeviceResult {
    data object Success : SynchronizeDeviceResult
    data class Failure(val throwable: Throwable) : SynchronizeDeviceResult
}
