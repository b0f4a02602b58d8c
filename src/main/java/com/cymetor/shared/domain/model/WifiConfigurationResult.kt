/*
 * Models the outcomes of a Wi-Fi configuration request and maps API errors onto them. Success
 * carries the configuration, while the other cases are singletons. asWifiConfigurationResult turns
 * an AppApiError's reason into a result when one fits and returns null otherwise.
 */
package com.cymetor.shared.domain.model

import com.cymetor.shared.network.api.AppApiError

sealed interface WifiConfigurationResult {
    data class Success(val wifiConfiguration: WifiConfiguration) : WifiConfigurationResult

    object UnexpectedError : WifiConfigurationResult

    object NetworkError : WifiConfigurationResult

    object NotSupported : WifiConfigurationResult

    object SupportRequired : WifiConfigurationResult
}

fun AppApiError.asWifiConfigurationResult(): WifiConfigurationResult?
{
    return when (errorResponse.reason)
    {
        // Only SUPPORT_REQUIRED maps to a result; every other listed error code yields null.
        com.cymetor.openapiApp.model.ErrorCode.SUPPORT_REQUIRED -> WifiConfigurationResult.SupportRequired
        com.cymetor.openapiApp.model.ErrorCode.INVALID_REQUEST -> null
        com.cymetor.openapiApp.model.ErrorCode.INVALID_SERIAL_NUMBER_OR_MAC -> null
        com.cymetor.openapiApp.model.ErrorCode.LOCATION_NOT_FOUND -> null
        com.cymetor.openapiApp.model.ErrorCode.NOT_CONSUMER_DEVICE -> null
        com.cymetor.openapiApp.model.ErrorCode.DEVICE_ALREADY_REGISTERED -> null
        com.cymetor.openapiApp.model.ErrorCode.DEVICE_NOT_FOUND -> null
        com.cymetor.openapiApp.model.ErrorCode.UNKNOWN_ERROR -> null
        com.cymetor.openapiApp.model.ErrorCode.INVALID_TIME_BOUNDARIES -> null
        com.cymetor.openapiApp.model.ErrorCode.DEVICE_TOKEN_INVALID_OR_MISSING -> null
        com.cymetor.openapiApp.model.ErrorCode.CHECK_CODE_MUST_BE_INCLUDED -> null
        com.cymetor.openapiApp.model.ErrorCode.INVALID_CHECK_CODE -> null
        // A null reason also yields null; listing it keeps the when expression exhaustive over the
        // nullable enum.
        null -> null
    }
}
