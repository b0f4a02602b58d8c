/*
 * Reads and updates the consents of one account at the same path,
 * /me/accounts/{accountId}/consents, using GET to read them and POST to change them. Both methods
 * follow the same steps: build a RequestConfig with the account id put into the path and no auth
 * names, send it through an inherited ApiClient call, and then wrap the raw response in
 * HttpResponse with a body provider for the expected type. getConsents sends EmptyContent through
 * request, while updateConsents sends its request object through jsonRequest. The constructors
 * only forward to ApiClient.
 */
package com.cymetor.openapiApp2.ktor

import com.cymetor.openapiApp2.ktor.infrastructure.ApiClient
import com.cymetor.openapiApp2.ktor.infrastructure.BodyProvider
import com.cymetor.openapiApp2.ktor.infrastructure.HttpResponse
import com.cymetor.openapiApp2.ktor.infrastructure.RequestConfig
import com.cymetor.openapiApp2.ktor.infrastructure.RequestMethod
import com.cymetor.openapiApp2.ktor.infrastructure.TypedBodyProvider
import com.cymetor.openapiApp2.model.ConsentsResponse
import com.cymetor.openapiApp2.model.UpdateConsentsRequest

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.utils.EmptyContent
import io.ktor.util.reflect.TypeInfo

import kotlin.reflect.typeOf

import kotlinx.serialization.json.Json

open class ConsentsApi : ApiClient {

    /**
     * All arguments are forwarded to ApiClient, which creates the client; the defaults allow
     * construction with no arguments.
     */
    constructor(
        baseUrl: String = "https://app-ng-api.dev.example",
        httpClientEngine: HttpClientEngine? = null,
        httpClientConfig: ((HttpClientConfig<*>) -> Unit)? = null,
        jsonSerializer: Json = JSON_DEFAULT
    ) : super(
        baseUrl,
        httpClientEngine, httpClientConfig, jsonSerializer
    )

    /**
     * Shares an HttpClient the caller already holds, instead of having ApiClient build one.
     */
    constructor(baseUrl: String, httpClient: HttpClient) : super(baseUrl, httpClient)

    /**
     * Fetches the consents of one account; for accountId "a1" the request path becomes
     * /me/accounts/a1/consents.
     */
    open suspend fun getConsents(accountId: kotlin.String): HttpResponse<ConsentsResponse> {
        val localVariableAuthNames = listOf<String>()

        // A GET here carries no body, so EmptyContent is passed to request, and no authentication
        // is requested because requiresAuthentication is false and authNames is empty.
        val localVarResponse = request(
            requestConfig = RequestConfig<Any?>(
                method = RequestMethod.GET,
                path = "/me/accounts/{accountId}/consents".replace(
                    "{" + "accountId" + "}",
                    "$accountId"
                ),
                headers = mutableMapOf(),
                query = mutableMapOf(),
                requiresAuthentication = false,
            ),
            body = EmptyContent,
            authNames = localVariableAuthNames,
        )

        // Full type information may be unavailable at runtime; fall back to the class alone
        val localVarType = try {
            typeOf<ConsentsResponse>()
        } catch (e: Throwable) {
            null
        }
        // The provider gives HttpResponse the ConsentsResponse type for reading the body; if
        // typeOf threw, the TypeInfo holds only the class.
        val localVarBodyProvider: BodyProvider<ConsentsResponse> =
            TypedBodyProvider(TypeInfo(ConsentsResponse::class, localVarType))
        return HttpResponse(localVarResponse, localVarBodyProvider)
    }

    /**
     * Sends updated consents to the same path that getConsents reads from, but with POST; the
     * reply body type is Unit, so success or failure is the only result.
     */
    open suspend fun updateConsents(accountId: kotlin.String, updateConsentsRequest: UpdateConsentsRequest): HttpResponse<Unit> {
        val localVariableAuthNames = listOf<String>()

        // updateConsentsRequest goes to jsonRequest as the body, and the account id is put into
        // the path by text replacement.
        val localVarResponse = jsonRequest(
            requestConfig = RequestConfig<Any?>(
                method = RequestMethod.POST,
                path = "/me/accounts/{accountId}/consents".replace(
                    "{" + "accountId" + "}",
                    "$accountId"
                ),
                headers = mutableMapOf(),
                query = mutableMapOf(),
                requiresAuthentication = false,
            ),
            body = updateConsentsRequest,
            authNames = localVariableAuthNames,
        )

        // Full type information may be unavailable at runtime; fall back to the class alone
        val localVarType = try {
            typeOf<Unit>()
        } catch (e: Throwable) {
            null
        }
        // If typeOf threw, the TypeInfo holds only Unit::class; HttpResponse pairs this provider
        // with the raw response.
        val localVarBodyProvider: BodyProvider<Unit> =
            TypedBodyProvider(TypeInfo(Unit::class, localVarType))
        return HttpResponse(localVarResponse, localVarBodyProvider)
    }
}
