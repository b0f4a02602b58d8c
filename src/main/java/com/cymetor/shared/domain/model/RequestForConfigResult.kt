/*
 * Reports how a config request ended: success, a network failure, or an unexpected error.
 */
package com.cymetor.shared.domain.model

sealed interface RequestForConfigResult {
    data object Success : RequestForConfigResult
    data object NetworkError : RequestForConfigResult
    data object UnexpectedError : RequestForConfigResult
}
