/*
 * Outcome of fetching an RfConfiguration: the configuration itself, or one of three failure kinds,
 * support-required among them.
 */
package com.cymetor.shared.domain.model

sealed interface RfConfigurationResult {
    data class Success(val rfConfiguration: RfConfiguration) : RfConfigurationResult
    object SupportRequired : RfConfigurationResult
    object NetworkError : RfConfigurationResult
    object UnexpectedError : RfConfigurationResult
}
