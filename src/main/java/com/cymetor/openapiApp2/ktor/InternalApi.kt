/*
 * Calls one internal endpoint, a GET on /internal/sleep/reload, through the HTTP client that
 * ApiClient sets up. The constructors forward their arguments to ApiClient unchanged. The single
 * method builds a RequestConfig with empty query and header maps, sends it with no body and no
 * authentication, and wraps the raw response with type information for Unit, because no model is
 * expected back.
 */
package com.cymetor.openapiApp2.ktor

import com.cymetor.openapiApp2.ktor.infrastructure.ApiClient
import com.cymetor.openapiApp2.ktor.infrastructure.HttpResponse
import com.cymetor.openapiApp2.ktor.infrastructure.RequestConfig
import com.cymetor.openapiApp2.ktor.infrastructure.RequestMethod
import com.cymetor.openapiApp2.ktor.infrastructure.TypedBodyProvider
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.utils.EmptyContent
import io.ktor.util.reflect.typeInfoImpl
import kotlin.reflect.jvm.javaType
import kotlin.reflect.typeOf
import kotlinx.serialization.json.Json

open class InternalApi : ApiClient {

    constructor(
            baseUrl: String = "https://app-api.example",
            httpClientEngine: HttpClientEngine? = null,
            httpClientConfig: ((HttpClientConfig<*>) -> Unit)? = null,
            jsonSerializer: Json = ApiClient.JSON_DEFAULT
    ) : super(baseUrl, httpClientEngine, httpClientConfig, jsonSerializer)

    /**
     * Reuses an HttpClient that already exists, instead of building one from an engine and a
     * config callback.
     */
    constructor(baseUrl: String, httpClient: HttpClient) : super(baseUrl, httpClient)

    /**
     * @return Unit
     */
    @Suppress("UNCHECKED_CAST")
    open suspend fun reloadSleepConfiguration(): HttpResponse<Unit>  {
        val localVariableAuthNames = listOf<String>()
        // EmptyContent is the body because this GET sends nothing, so the plain request path is
        // used.
        val localVariableBody = EmptyContent
        val localVariableQuery = mutableMapOf<kotlin.String, kotlin.String>()
        val localVariableHeaders = mutableMapOf<kotlin.String, kotlin.String>()
        // No authentication is required, which is consistent with the empty auth name list.
        val localVariableConfig = RequestConfig<kotlin.Any?>(
                method = RequestMethod.GET,
                path = "/internal/sleep/reload",
                query = localVariableQuery,
                headers = localVariableHeaders,
                requiresAuthentication = false,
        )

        val response = request(
                localVariableConfig,
                localVariableBody,
                localVariableAuthNames
        )
        // Declaring Unit as the body type means no model is read from this response.
        val type = typeOf<Unit>()
        return HttpResponse(response, TypedBodyProvider<Unit>(typeInfoImpl(type.javaType, Unit::class, type)))
    }
}
