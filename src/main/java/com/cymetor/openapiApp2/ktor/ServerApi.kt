/*
 * Wraps three unauthenticated GET endpoints of the inherited ApiClient as suspend functions that
 * return typed responses. Each method builds empty query and header maps and a RequestConfig
 * holding the path. It passes that config, an EmptyContent body and an empty auth-name list to the
 * inherited request. It then pairs the raw response with a TypedBodyProvider for the expected body
 * type. The class declares no fields, so the calls need no particular order.
 */
package com.cymetor.openapiApp2.ktor

import com.cymetor.openapiApp2.ktor.infrastructure.ApiClient
import com.cymetor.openapiApp2.ktor.infrastructure.HttpResponse
import com.cymetor.openapiApp2.ktor.infrastructure.RequestConfig
import com.cymetor.openapiApp2.ktor.infrastructure.RequestMethod
import com.cymetor.openapiApp2.ktor.infrastructure.TypedBodyProvider
import com.cymetor.openapiApp2.model.Info
import com.cymetor.openapiApp2.model.ProductionAppVersionResponse
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.utils.EmptyContent
import io.ktor.util.reflect.typeInfo
import kotlinx.serialization.json.Json

open class ServerApi : ApiClient {

    /**
     * The base class builds the HTTP client from the optional engine and config, and falls back to
     * ApiClient.JSON_DEFAULT when no serializer is passed.
     */
    constructor(
        baseUrl: String = "https://app-ng-api.dev.example",
        httpClientEngine: HttpClientEngine? = null,
        httpClientConfig: ((HttpClientConfig<*>) -> Unit)? = null,
        jsonSerializer: Json = ApiClient.JSON_DEFAULT
    ) : super(baseUrl, httpClientEngine, httpClientConfig, jsonSerializer)

    /**
     * constructor for HttpClient
     */
    constructor(baseUrl: String, httpClient: HttpClient) : super(baseUrl, httpClient)

    /**
     * GET /
     * 
     * @return String
     */
    open suspend fun getHelloWorldDemo(): HttpResponse<kotlin.String> {
        // Naming no auth scheme matches requiresAuthentication = false below.
        val localVariableAuthNames = emptyList<String>()
        // A GET carries no payload, so the empty body object is sent.
        val localVariableBody = EmptyContent
        val localVariableQuery = mutableMapOf<String, List<kotlin.String>>()
        val localVariableHeaders = mutableMapOf<String, String>()
        // The type argument is Unit because no request body type exists for this call.
        val localVariableConfig = RequestConfig<Unit>(
            RequestMethod.GET,
            "/",
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false
        )
        val localVariableResponse = request(
            localVariableConfig,
            localVariableBody,
            localVariableAuthNames
        )
        // The reified typeInfo records String as the target type, so the wrapper knows to read the
        // body as text.
        return HttpResponse(
            localVariableResponse,
            TypedBodyProvider(typeInfo<kotlin.String>())
        )
    }

    /**
     * GET /system/info
     * 
     * @return Info
     */
    open suspend fun getInfo(): HttpResponse<Info> {
        val localVariableAuthNames = emptyList<String>()
        val localVariableBody = EmptyContent
        val localVariableQuery = mutableMapOf<String, List<kotlin.String>>()
        val localVariableHeaders = mutableMapOf<String, String>()
        val localVariableConfig = RequestConfig<Unit>(
            RequestMethod.GET,
            "/system/info",
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false
        )
        val localVariableResponse = request(
            localVariableConfig,
            localVariableBody,
            localVariableAuthNames
        )
        // The same wrapper pattern as above, with Info as the target type for the decoded body.
        return HttpResponse(
            localVariableResponse,
            TypedBodyProvider(typeInfo<Info>())
        )
    }

    /**
     * Get the production version for a given account
     * 
     * @param accountId  
     * @return ProductionAppVersionResponse
     */
    open suspend fun getProductionAppVersion(accountId: kotlin.String): HttpResponse<ProductionAppVersionResponse> {
        val localVariableAuthNames = emptyList<String>()
        val localVariableBody = EmptyContent
        val localVariableQuery = mutableMapOf<String, List<kotlin.String>>()
        val localVariableHeaders = mutableMapOf<String, String>()
        val localVariableConfig = RequestConfig<Unit>(
            RequestMethod.GET,
            "/accounts/{accountId}/versions".replace("{"+"accountId"+"}", "$accountId"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false
        )
        val localVariableResponse = request(
            localVariableConfig,
            localVariableBody,
            localVariableAuthNames
        )
        // The response body is read as ProductionAppVersionResponse through the captured type
        // info.
        return HttpResponse(
            localVariableResponse,
            TypedBodyProvider(typeInfo<ProductionAppVersionResponse>())
        )
    }

}
