package com.cymetor.shared.domain.model

/**
 * Sealed; only Success carries a configuration, the other four are plain outcome markers.
 */
sealed interface WifiConfigurationResult {
    data class Success(val wifiConfiguration: WifiConfiguration) : WifiConfigurationResult

    object UnexpectedError : WifiConfigurationResult

    object NetworkError : WifiConfigurationResult

    object NotSupported : WifiConfigurationResult

    object SupportRequired : WifiConfigurationResult
}
