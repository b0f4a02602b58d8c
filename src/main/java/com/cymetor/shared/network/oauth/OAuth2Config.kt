/*
 * Collects the OAuth2 client settings: client ID, secret and redirect URI come from BuildKonfig
 * build values, and the response type, grant types, PKCE and persistence flags are fixed
 * constants. Both page URLs join the configured base URI with MODE, and Param holds the query
 * parameter names.
 */
package com.cymetor.shared.network.oauth

import com.cymetor.shared.config.BuildKonfig

internal object OAuth2Config {
    val CLIENT_ID = BuildKonfig.CLIENT_ID
    val CLIENT_SECRET = BuildKonfig.CLIENT_SECRET
    const val SECRET_IN_BODY = true

    val REDIRECT_URI = BuildKonfig.OAUTH2_REDIRECT_URI

    const val RESPONSE_TYPE: String = "code"

    const val USE_PKCE = true
    const val USE_NATIVE_ENCRYPTED_PERSISTENCE = false
    const val GRANT_TYPE_AUTH_CODE: String = "authorization_code"
    const val GRANT_TYPE_REFRESH_TOKEN: String = "refresh_token"

    const val MODE = "b2c_mobile"

    object AuthorizationUri {
        /**
         * For a base URI B this yields B/login?mode=b2c_mobile, so any further parameter must be
         * joined with an ampersand.
         */
        val BASE: String = "${BuildKonfig.OAUTH2_BASE_URI}/login?mode=$MODE"

        object Param {
            const val MODE: String = "mode"
            const val CLIENT_ID: String = "client_id"
            const val RESPONSE_TYPE: String = "response_type"
            const val REDIRECT_URI: String = "redirect_uri"
            const val CODE: String = "code"
            const val STATE: String = "state"
        }
    }

    internal object RegistrationUri {
        val BASE: String = "${BuildKonfig.OAUTH2_BASE_URI}/registration?mode=$MODE"
    }
}
