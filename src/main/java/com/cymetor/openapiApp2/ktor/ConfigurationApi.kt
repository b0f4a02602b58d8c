/*
 * Deletes the desired configuration of one device under an account and returns the reply with a
 * String body type. The class extends ApiClient, and both constructors only forward to it, so all
 * HTTP setup lives there. The method builds a RequestConfig, sends it through the inherited
 * request with an empty body, and then wraps the raw response together with a body provider for
 * String.
 */
package com.cymetor.openapiApp2.ktor

import com.cymetor.openapiApp2.ktor.infrastructure.ApiClient
import com.cymetor.openapiApp2.ktor.infrastructure.BodyProvider
import com.cymetor.openapiApp2.ktor.infrastructure.HttpResponse
import com.cymetor.openapiApp2.ktor.infrastructure.RequestConfig
import com.cymetor.openapiApp2.ktor.infrastructure.RequestMethod
import com.cymetor.openapiApp2.ktor.infrastructure.TypedBodyProvider

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.utils.EmptyContent
import io.ktor.util.reflect.TypeInfo

import kotlin.reflect.typeOf

import kotlinx.serialization.json.Json

open class ConfigurationApi : ApiClient {

    /**
     * Lets ApiClient build its own client from an optional engine, configuration block and Json
     * instance; every parameter has a default, so a call with no arguments is valid.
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
     * Uses an HttpClient the caller has already built, instead of an engine and a configuration
     * block.
     */
    constructor(baseUrl: String, httpClient: HttpClient) : super(baseUrl, httpClient)

    open suspend fun deleteDesiredDeviceConfiguration(
        accountId: kotlin.String,
        serialNumber: kotlin.String
    ): HttpResponse<kotlin.String> {
        // An empty list of auth names, together with requiresAuthentication = false, means this
        // request asks ApiClient for no authentication.
        val localVariableAuthNames = listOf<String>()

        // Each placeholder is filled by plain text replacement, so accountId "a1" and serialNumber
        // "S9" give /accounts/a1/devices/S9/desired-configuration; EmptyContent is sent because
        // this DELETE has no body.
        val localVarResponse = request(
            requestConfig = RequestConfig<Any?>(
                method = RequestMethod.DELETE,
                path = "/accounts/{accountId}/devices/{serialNumber}/desired-configuration".replace(
                    "{" + "accountId" + "}",
                    "$accountId"
                ).replace("{" + "serialNumber" + "}", "$serialNumber"),
                headers = mutableMapOf(),
                query = mutableMapOf(),
                requiresAuthentication = false,
            ),
            body = EmptyContent,
            authNames = localVariableAuthNames,
        )

        // Full type information may be unavailable at runtime; fall back to the class alone
        val localVarType = try {
            typeOf<kotlin.String>()
        } catch (e: Throwable) {
            null
        }
        // If typeOf failed, the TypeInfo holds only String::class; either way, HttpResponse pairs
        // it with the raw response so that the body can be read as a String.
        val localVarBodyProvider: BodyProvider<kotlin.String> =
            TypedBodyProvider(TypeInfo(kotlin.String::class, localVarType))
        return HttpResponse(localVarResponse, localVarBodyProvider)
    }
}
