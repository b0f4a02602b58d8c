/*
 * Maps an API error's reason code onto an RfConfigurationResult, for callers that need a typed
 * result from a failed request.
 */
@file:JvmName("RfConfigurationResultKt")

package com.cymetor.shared.domain.model

import com.cymetor.openapiApp.model.ErrorCode
import com.cymetor.shared.network.api.AppApiError

// Only SUPPORT_REQUIRED has a dedicated result; other reasons are left to the caller.
fun AppApiError.asRfConfigurationResult(): RfConfigurationResult? {
    // The when lists every ErrorCode case plus null and has no else branch, so adding an ErrorCode
    // value stops compilation here until it is placed.
    return when (errorResponse.reason) {
        ErrorCode.INVALID_REQUEST,
        ErrorCode.UNKNOWN_ERROR,
        ErrorCode.CHECK_CODE_MUST_BE_INCLUDED,
        ErrorCode.INVALID_CHECK_CODE,
        ErrorCode.INVALID_SERIAL_NUMBER_OR_MAC,
        ErrorCode.LOCATION_NOT_FOUND,
        ErrorCode.NOT_CONSUMER_DEVICE,
        ErrorCode.DEVICE_ALREADY_REGISTERED,
        ErrorCode.DEVICE_NOT_FOUND,
        ErrorCode.INVALID_TIME_BOUNDARIES,
        ErrorCode.DEVICE_TOKEN_INVALID_OR_MISSING,
        null -> null
        // For example, reason SUPPORT_REQUIRED gives SupportRequired, while DEVICE_NOT_FOUND or a
        // null reason gives null.
        ErrorCode.SUPPORT_REQUIRED -> RfConfigurationResult.SupportRequired
    }
}
