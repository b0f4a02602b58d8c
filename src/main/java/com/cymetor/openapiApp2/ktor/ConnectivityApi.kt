/*
 * Replaces the desired connectivity of one device under an account by sending a JSON body with
 * PUT, and returns a response whose body type is Unit. The class is a thin ApiClient subclass: its
 * constructors forward to the superclass, and its single method builds a RequestConfig. That
 * method passes the request object to the inherited jsonRequest and wraps the result in
 * HttpResponse with a Unit body provider.
 */
package com.cymetor.openapiApp2.ktor

import com.cymetor.openapiApp2.ktor.infrastructure.ApiClient
import com.cymetor.openapiApp2.ktor.infrastructure.BodyProvider
import com.cymetor.openapiApp2.ktor.infrastructure.HttpResponse
import com.cymetor.openapiApp2.ktor.infrastructure.RequestConfig
import com.cymetor.openapiApp2.ktor.infrastructure.RequestMethod
import com.cymetor.openapiApp2.ktor.infrastructure.TypedBodyProvider
import com.cymetor.openapiApp2.model.DeviceConnectivityChangeRequest

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.util.reflect.TypeInfo

import kotlin.reflect.typeOf

import kotlinx.serialization.json.Json

open class ConnectivityApi : ApiClient {

    /**
     * Builds the client through ApiClient from an optional engine, configuration block and Json
     * instance; with no arguments, every default applies.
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
     * Hands ApiClient an HttpClient that already exists, instead of the engine and configuration
     * parameters.
     */
    constructor(baseUrl: String, httpClient: HttpClient) : super(baseUrl, httpClient)

    open suspend fun putDesiredConnectivity(
        accountId: kotlin.String,
        serialNumber: kotlin.String,
        deviceConnectivityChangeRequest: DeviceConnectivityChangeRequest
    ): HttpResponse<Unit> {
        // The auth names are empty and requiresAuthentication is false, so no authentication is
        // requested for this call.
        val localVariableAuthNames = listOf<String>()

        // jsonRequest takes deviceConnectivityChangeRequest as the body; the path is filled by
        // text replacement, so account "a1" and serial "S9" give
        // /accounts/a1/devices/S9/connectivity.
        val localVarResponse = jsonRequest(
            requestConfig = RequestConfig<Any?>(
                method = RequestMethod.PUT,
                path = "/accounts/{accountId}/devices/{serialNumber}/connectivity".replace(
                    "{" + "accountId" + "}",
                    "$accountId"
                ).replace("{" + "serialNumber" + "}", "$serialNumber"),
                headers = mutableMapOf(),
                query = mutableMapOf(),
                requiresAuthentication = false,
            ),
            body = deviceConnectivityChangeRequest,
            authNames = localVariableAuthNames,
        )

        // Full type information may be unavailable at runtime; fall back to the class alone
        val localVarType = try {
            typeOf<Unit>()
        } catch (e: Throwable) {
            null
        }
        // The body type is Unit because the call is only expected to succeed or fail; if typeOf
        // threw, the TypeInfo carries Unit::class alone.
        val localVarBodyProvider: BodyProvider<Unit> =
            TypedBodyProvider(TypeInfo(Unit::class, localVarType))
        return HttpResponse(localVarResponse, localVarBodyProvider)
    }
}
