package com.cymetor.openapiAccounts.ktor

import com.cymetor.openapiAccounts.ktor.infrastructure.ApiClient
import com.cymetor.openapiAccounts.ktor.infrastructure.HttpResponse
import com.cymetor.openapiAccounts.ktor.infrastructure.RequestConfig
import com.cymetor.openapiAccounts.ktor.infrastructure.RequestMethod
import com.cymetor.openapiAccounts.ktor.infrastructure.TypedBodyProvider
import com.cymetor.openapiAccounts.model.TokenOfflineResponse
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.http.ParametersBuilder
import io.ktor.util.reflect.typeInfo
import kotlinx.serialization.json.Json

/**
 * Client for the /revoke and /token endpoints; both send url-encoded form bodies without
 * authentication.
 */
open class OauthTokenApi : ApiClient {

    constructor(
        baseUrl: String = "https://accounts-api.example/v1",
        httpClientEngine: HttpClientEngine? = null,
        httpClientConfig: ((HttpClientConfig<*>) -> Unit)? = null,
        jsonSerializer: Json = ApiClient.JSON_DEFAULT
    ) : super(
        baseUrl,
        httpClientEngine,
        httpClientConfig,
        jsonSerializer
    )

    /**
     * Uses an HttpClient the caller built instead of building one from an engine and config.
     */
    constructor(
        baseUrl: String,
        httpClient: HttpClient
    ) : super(
        baseUrl,
        httpClient
    )
    /**
     * Revoke
     * 
     * @param clientId  (optional)
     * @param clientSecret  (optional)
     * @param token token string (optional)
     * @param allSessions set to true to revoke all sessions (optional, default to false)
     * @param allClients apply for master client for revoking master and all client sessions tied to the company. set to true to revoke all sessions (optional, default to false)
     * @return void
     */
    @Suppress("UNCHECKED_CAST")
    open suspend fun revokeToken1(
        allSessions: kotlin.Boolean? = null,
        allClients: kotlin.Boolean? = null,
        clientId: kotlin.String? = null,
        clientSecret: kotlin.String? = null,
        token: kotlin.String? = null
    ): HttpResponse<Unit> {
        // Empty, so no auth scheme is applied, matching requiresAuthentication = false below.
        val localVariableAuthNames = listOf<String>()

        // A null argument is left out of the form entirely, not sent as an empty value.
        val localVariableBody = ParametersBuilder().apply {
            clientId?.let { append("client_id", it.toString()) }
            clientSecret?.let { append("client_secret", it.toString()) }
            token?.let { append("token", it.toString()) }
        }.build()
        val localVariableQuery = mutableMapOf<kotlin.String, List<kotlin.String>>()
            .apply {
                // These flags go in the query string, not the form body; a null flag is omitted.
                if (allSessions != null) {
                    // Booleans are sent as the text "true" or "false".
                    put("all_sessions", listOf(allSessions.toString()))
                }
                if (allClients != null) {
                    put("all_clients", listOf(allClients.toString()))
                }
            }
        val localVariableHeaders = mutableMapOf<String, String>()

        val localVariableConfig = RequestConfig<kotlin.Any?>(
            RequestMethod.POST,
            "/revoke",
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false
        )

        // Response body is typed as Unit.
        return urlEncodedFormRequest(
            localVariableConfig,
            localVariableBody,
            localVariableAuthNames
        ).let { HttpResponse(it, TypedBodyProvider(typeInfo<Unit>())) }
    }

    /**
     * Credentials
     * 
     * @param username form encoded username, must be in the form of the user email (optional)
     * @param password form encoded password (optional)
     * @param grantType  (optional)
     * @param clientId  (optional)
     * @param clientSecret  (optional)
     * @param code Authorization Code Grant Type (optional)
     * @param redirectUri  (optional)
     * @param refreshToken Refresh Token Grant Type (optional)
     * @param codeVerifier Proof key for code exchange (optional)
     * @param scope A list of scopes.  platform, cloud-admin,  cloud-super, sense-platform, sense-admin (optional)
     * @return TokenOfflineResponse
     */
    @Suppress("UNCHECKED_CAST")
    open suspend fun token1(
        username: kotlin.String? = null,
        password: kotlin.String? = null,
        grantType: kotlin.String? = null,
        clientId: kotlin.String? = null,
        clientSecret: kotlin.String? = null,
        code: kotlin.String? = null,
        redirectUri: kotlin.String? = null,
        refreshToken: kotlin.String? = null,
        codeVerifier: kotlin.String? = null,
        scope: kotlin.collections.List<kotlin.String>? = null
    ): HttpResponse<TokenOfflineResponse> {
        val localVariableAuthNames = listOf<String>()

        // Nothing here checks that the fields match grantType; the caller decides which ones a
        // grant needs.
        val localVariableBody = ParametersBuilder().apply {
            username?.let { append("username", it.toString()) }
            password?.let { append("password", it.toString()) }
            grantType?.let { append("grant_type", it.toString()) }
            clientId?.let { append("client_id", it.toString()) }
            clientSecret?.let { append("client_secret", it.toString()) }
            code?.let { append("code", it.toString()) }
            redirectUri?.let { append("redirect_uri", it.toString()) }
            refreshToken?.let { append("refresh_token", it.toString()) }
            codeVerifier?.let { append("code_verifier", it.toString()) }
            // List.toString sends one field holding the whole list: listOf("platform",
            // "sense-admin") becomes scope=[platform, sense-admin].
            scope?.let { append("scope", it.toString()) }
        }.build()
        // This endpoint takes no query parameters or extra headers.
        val localVariableQuery = mutableMapOf<kotlin.String, List<kotlin.String>>()
        val localVariableHeaders = mutableMapOf<String, String>()

        val localVariableConfig = RequestConfig<kotlin.Any?>(
            RequestMethod.POST,
            "/token",
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false
        )

        // The form is posted url-encoded, and the response body is typed as TokenOfflineResponse.
        return urlEncodedFormRequest(
            localVariableConfig,
            localVariableBody,
            localVariableAuthNames
        ).let { HttpResponse(it, TypedBodyProvider(typeInfo<TokenOfflineResponse>())) }
    }

}
