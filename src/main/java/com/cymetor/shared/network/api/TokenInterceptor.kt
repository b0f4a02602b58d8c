/*
 * Attaches a bearer access token to each request sent by a Ktor client that has this plugin
 * installed. Feature hooks the interceptor into the request pipeline's Before phase, so
 * processRequest runs ahead of proceed. processRequest reads the current session. A valid session
 * supplies the header at once, an expired one is refreshed with its refresh token and then read
 * again, and an invalid one raises an error. Any failure in either stage is logged with the
 * sessions read so far and rethrown, so the request is not sent.
 */
package com.cymetor.shared.network.api

import com.cymetor.lib.logging.Logger
import com.cymetor.shared.network.session.domain.AuthSession
import com.cymetor.shared.network.session.domain.AuthToken
import com.cymetor.shared.network.session.usecase.GetAuthSessionUseCase
import com.cymetor.shared.network.session.usecase.UpdateAuthSessionUseCase
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.client.request.header
import io.ktor.http.HttpHeaders
import io.ktor.util.AttributeKey
import io.ktor.util.reflect.typeInfo
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class TokenInterceptor : KoinComponent {

    private val getAuthSessionUseCase: GetAuthSessionUseCase by inject()
    private val updateAuthSessionUseCase: UpdateAuthSessionUseCase by inject()
    private val logger = Logger("TokenInterceptor")

    suspend fun processRequest(context: HttpRequestBuilder) {
        // Holds the session read in each stage, so the error log shows both the original state and
        // the state after an update.
        val logParams = mutableMapOf<String, AuthSession>()
        try {
            val authSession = getAuthSessionUseCase.run()
            logParams["auth_session"] = authSession
            when (authSession) {
                is AuthSession.Valid -> {
                    // Use the valid access token session in the request for the authorization header
                    authHeader(context, accessToken = authSession.accessToken)
                    // Returning here skips the second stage; only the Expired branch falls through
                    // to read the session again.
                    return
                }
                is AuthSession.Expired -> {
                    updateAuthSessionUseCase.run(authSession.refreshToken)
                }
                is AuthSession.Invalid -> {
                    // error throws IllegalStateException, which the catch below logs and rethrows.
                    error("Both access and refresh tokens are invalid.")
                }
            }
        } catch (ex: Throwable) {
            logger.error(
                "Failed to refresh the access token on interception.",
                logParams,
                throwable = ex
            )
            throw ex
        }

        try {
            val authSession = getAuthSessionUseCase.run()
            logParams["updated_auth_session"] = authSession
            // If the update left the session Expired or Invalid, the safe cast yields null and
            // checkNotNull throws with this message.
            val validAccessToken = checkNotNull((authSession as? AuthSession.Valid)?.accessToken) {
                "Auth session was not valid after update."
            }

            authHeader(context, accessToken = validAccessToken)
        } catch (ex: Throwable) {
            logger.error(
                "Failed to refresh the access token on interception.",
                logParams,
                throwable = ex
            )
            throw ex
        }
    }

    private fun authHeader(context: HttpRequestBuilder, accessToken: AuthToken) {
        // For example, the token "abc" becomes the header value "Bearer abc".
        context.header(HttpHeaders.Authorization, "Bearer ${accessToken.token}")
    }

    class Feature(private val tokenInterceptor: TokenInterceptor) :
        HttpClientPlugin<Unit, TokenInterceptor> {
        override val key: AttributeKey<TokenInterceptor> =
            AttributeKey("TokenInterceptor", typeInfo<TokenInterceptor>())

        override fun prepare(block: Unit.() -> Unit): TokenInterceptor {
            return tokenInterceptor
        }

        override fun install(plugin: TokenInterceptor, scope: HttpClient) {
            scope.requestPipeline.intercept(HttpRequestPipeline.Phases.Before) {
                // The header is set before proceed, so later pipeline stages see it; an exception
                // here stops the request.
                plugin.processRequest(context)
                proceed()
            }
        }
    }
}
