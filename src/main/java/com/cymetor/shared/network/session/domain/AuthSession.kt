/*
 * An auth session is either valid with an access token, expired with only a refresh token, or
 * invalid.
 */
package com.cymetor.shared.network.session.domain

sealed interface AuthSession {

    data class Valid(
        val accessToken: AuthToken,
    ) : AuthSession

    data class Expired(
        val refreshToken: AuthToken,
    ) : AuthSession

    data object Invalid : AuthSession
}
