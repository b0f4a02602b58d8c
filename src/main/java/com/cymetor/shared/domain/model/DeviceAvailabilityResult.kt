/*
 * Closed set of outcomes for a device availability check, where only Success carries data.
 */
package com.cymetor.shared.domain.model

sealed interface DeviceAvailabilityResult {
    object SupportRequired : DeviceAvailabilityResult

    data class Success(val requiresCheckCode: Boolean, val segmentStartAccepted: Boolean?) :
        DeviceAvailabilityResult

    object NetworkError : DeviceAvailabilityResult
    object UnexpectedError : DeviceAvailabilityResult
}
