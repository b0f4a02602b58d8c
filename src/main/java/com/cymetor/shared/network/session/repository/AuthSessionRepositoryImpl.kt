/*
 * Keeps OAuth tokens in key-value storage, exchanges them with the token endpoint, and mirrors
 * session validity into a shared cache. get reads both stored strings, parses them through the
 * delegated scope and classifies the session. fetch and update both run makeApiCallAndStore, which
 * requests new tokens, checks that both parse, and writes them before marking the cache true.
 * revoke clears the stored tokens before calling the remote revoke endpoint. Each path that writes
 * or removes tokens then stores into the cache, whose flow is what observers of isValidOrExpired
 * see.
 */
package com.cymetor.shared.network.session.repository

import com.cymetor.lib.logging.Logger
import com.cymetor.openapiAccounts.ktor.OauthTokenApi
import com.cymetor.shared.network.api.InvalidDataError
import com.cymetor.shared.network.api.MissingDataError
import com.cymetor.shared.network.oauth.OAuth2Config
import com.cymetor.shared.network.session.cache.AuthSessionValidityCache
import com.cymetor.shared.network.session.domain.AuthSession
import com.cymetor.shared.network.session.domain.AuthToken
import com.cymetor.shared.storage.KeyValueStorage
import io.ktor.client.plugins.ResponseException
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * parseJwtOrNull and isActive come from scopeReceiver through interface delegation, so another
 * scope implementation can be passed in.
 */
class AuthSessionRepositoryImpl(
    scopeReceiver: AuthSessionRepositoryScope = AuthSessionRepositoryScopeReceiver()
) : AuthSessionRepository, KoinComponent, AuthSessionRepositoryScope by scopeReceiver {
    /**
     * inject() resolves lazily from Koin on first use, so Koin must be started before any method
     * here runs.
     */
    private val keyValueStorage: KeyValueStorage by inject()
    private val oauthTokenApi: OauthTokenApi by inject()
    private val authSessionValidityCache: AuthSessionValidityCache by inject()
    private val logger = Logger("AuthSessionRepository")

    /**
     * filterNotNull skips nulls, so collectors get no value while the cache holds null.
     */
    override val isValidOrExpired: Flow<Boolean> = authSessionValidityCache.data.filterNotNull()

    override fun get(): AuthSession {
        // A stored string that does not parse yields null here, the same as an absent key.
        val accessToken: AuthToken? = keyValueStorage.getString("token.access")?.parseJwtOrNull()
        val refreshToken: AuthToken? = keyValueStorage.getString("token.refresh")?.parseJwtOrNull()
        val sessionData =
            when {
                accessToken != null -> AuthSession.Valid(accessToken)
                refreshToken != null -> AuthSession.Expired(refreshToken)
                else -> AuthSession.Invalid
            }

        // Both Valid and Expired count as true, since an Expired session still holds a refresh
        // token that update can use.
        authSessionValidityCache.store(sessionData is AuthSession.Valid || sessionData is AuthSession.Expired)

        return sessionData
    }

    /**
     * Errors from makeApiCallAndStore propagate to the caller.
     */
    override suspend fun update(refreshToken: AuthToken) {
        makeApiCallAndStore(
            grantType = "refresh_token",
            code = null,
            refreshToken = refreshToken.token
        )
    }

    /**
     * code is an authorization code, sent together with the configured redirect URI.
     */
    override suspend fun fetch(code: String) {
        makeApiCallAndStore(
            grantType = "authorization_code",
            code = code,
            refreshToken = null
        )
    }

    override suspend fun revoke() {
        // A missing or empty refresh token returns early, leaving storage and the cache untouched.
        val refreshToken = keyValueStorage.getString("token.refresh") ?: return
        if (refreshToken.isEmpty()) return
        // Local tokens are removed before the network call, so the device is signed out even when
        // remote revocation fails.
        keyValueStorage.remove("token.access")
        keyValueStorage.remove("token.refresh")
        try {
            oauthTokenApi.revokeToken1(
                null,
                null,
                OAuth2Config.CLIENT_ID,
                OAuth2Config.CLIENT_SECRET,
                refreshToken
            )
        } catch (t: Throwable) {
            // The failure is logged and swallowed so the cache update below still runs.
            logger.error("Could not revoke the token on cloud.", t)
        }
        authSessionValidityCache.store(false)
    }

    /**
     * grantType tells the server which of code and refreshToken to use; callers pass null for the
     * other one.
     */
    private suspend fun makeApiCallAndStore(
        grantType: String,
        code: String?,
        refreshToken: String?
    ): Pair<String, String> {
        val tokenOfflineResponse =
            try {
                oauthTokenApi.token1(
                    null,
                    null,
                    grantType,
                    OAuth2Config.CLIENT_ID,
                    OAuth2Config.CLIENT_SECRET,
                    code,
                    OAuth2Config.REDIRECT_URI,
                    refreshToken,
                    null,
                    null
                ).body()
            } catch (e: ResponseException) {
                val statusCode = e.response.status
                // The log records only whether the code and the refresh token were present, never
                // their values.
                val bundle = mapOf(
                    "grant_type" to grantType,
                    "status_code" to statusCode,
                    "code_present" to (code != null),
                    "refresh_token_present" to (refreshToken != null)
                )
                logger.error("Unable to refresh the access token using the refresh token.", bundle, e)
                // Only 400 and 401 mark the session invalid; other statuses, such as 500, leave
                // the cache unchanged, and the exception is rethrown in every case.
                if (statusCode == HttpStatusCode.BadRequest || statusCode == HttpStatusCode.Unauthorized) {
                    logger.warning("Letting the app know that the refresh token is invalid.")
                    authSessionValidityCache.store(false)
                }
                throw e
            }

        // Both tokens are checked before anything is written, so a missing or unparseable token
        // throws and leaves the previous tokens stored.
        val newAccessToken = tokenOfflineResponse.accessToken
            ?: throw MissingDataError("Access token was null.")
        newAccessToken.parseJwtOrNull()
            ?: throw InvalidDataError("The access token is not a valid JWT.")
        val newRefreshToken = tokenOfflineResponse.refreshToken
            ?: throw MissingDataError("Refresh token was null.")
        newRefreshToken.parseJwtOrNull()
            ?: throw InvalidDataError("The refresh token is not a valid JWT.")

        keyValueStorage.setString("token.access", newAccessToken)
        keyValueStorage.setString("token.refresh", newRefreshToken)
        // The cache becomes true only after both tokens are written.
        authSessionValidityCache.store(true)

        return newAccessToken to newRefreshToken
    }
}
