/*
 * Turns an API error into a device availability outcome. Only the SUPPORT_REQUIRED reason gives a
 * result, and every other reason, as well as a missing one, gives null.
 */
@file:JvmName("DeviceAvailabilityResultKt")

package com.cymetor.shared.domain.model

import com.cymetor.openapiApp.model.ErrorCode
import com.cymetor.shared.network.api.AppApiError

/**
 * Every ErrorCode value and null are listed with no else branch, so a new value will not compile
 * until it is mapped.
 */
fun AppApiError.asDeviceAvailabilityResult(): DeviceAvailabilityResult? = when (errorResponse.reason) {
    ErrorCode.SUPPORT_REQUIRED -> DeviceAvailabilityResult.SupportRequired
    ErrorCode.INVALID_CHECK_CODE -> null
    ErrorCode.DEVICE_ALREADY_REGISTERED -> null
    ErrorCode.INVALID_REQUEST -> null
    ErrorCode.INVALID_SERIAL_NUMBER_OR_MAC -> null
    ErrorCode.LOCATION_NOT_FOUND -> null
    ErrorCode.DEVICE_NOT_FOUND -> null
    ErrorCode.UNKNOWN_ERROR -> null
    ErrorCode.INVALID_TIME_BOUNDARIES -> null
    ErrorCode.CHECK_CODE_MUST_BE_INCLUDED -> null
    ErrorCode.NOT_CONSUMER_DEVICE -> null
    ErrorCode.DEVICE_TOKEN_INVALID_OR_MISSING -> null
    null -> null
}
