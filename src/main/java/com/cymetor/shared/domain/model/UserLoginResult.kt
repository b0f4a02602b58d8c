package com.cymetor.shared.domain.model

import com.cymetor.shared.domain.Account

/**
 * Sealed, so an exhaustive when over a login result must handle all six outcomes; only Success
 * carries data.
 */
sealed interface UserLoginResult {
    /**
     * Login process was successful, and you can continue.
     *
     * @param account The user account resulting from the login operation.
     */
    data class Success(val account: Account) : UserLoginResult

    /**
     * The country where the user lives is missing.
     */
    object MissingCountry : UserLoginResult

    /**
     * An unknown error occurred during the login process.
     */
    object UnexpectedError : UserLoginResult

    /**
     * The account was not found.
     */
    object MissingAccount : UserLoginResult

    /**
     * The user has not given the tracking consents.
     */
    data object MissingTrackingConsents : UserLoginResult

    /**
     * A networking error occurred during the login process.
     */
    object NetworkError : UserLoginResult
}
