/*
 * Outcomes of registering a device; only Success carries data, telling whether setup is still
 * needed.
 */
package com.cymetor.shared.domain.model

sealed interface RegisterDeviceResult {
    object SupportRequired : RegisterDeviceResult
    object InvalidCheckCode : RegisterDeviceResult
    data class Success(val isSetupNecessary: Boolean) : RegisterDeviceResult
    object NetworkError : RegisterDeviceResult
    object UnexpectedError : RegisterDeviceResult
}
