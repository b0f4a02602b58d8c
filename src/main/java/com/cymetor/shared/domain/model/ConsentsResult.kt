/*
 * Gives the outcome of a consents request: a UserConsent list on success, or one of the states
 * empty, network error or unexpected error.
 */
package com.cymetor.shared.domain.model

sealed interface ConsentsResult {
    data class Success(val consents: List<UserConsent>) : ConsentsResult
    data object Empty : ConsentsResult
    data object NetworkError : ConsentsResult
    data object UnexpectedError : ConsentsResult
}
