/*
 * Converts an AppApiError whose reason is a registration-specific code into a
 * RegisterDeviceResult.
 */
@file:JvmName("RegisterDeviceResultKt")

package com.cymetor.shared.domain.model

import com.cymetor.openapiApp.model.ErrorCode
import com.cymetor.shared.network.api.AppApiError

/**
 * Other reasons give null, leaving the caller to choose a fallback.
 */
fun AppApiError.asRegisterDeviceResult(): RegisterDeviceResult? = when (this.errorResponse.reason) {
    ErrorCode.SUPPORT_REQUIRED -> RegisterDeviceResult.SupportRequired
    ErrorCode.INVALID_CHECK_CODE -> RegisterDeviceResult.InvalidCheckCode
    else -> null
}
