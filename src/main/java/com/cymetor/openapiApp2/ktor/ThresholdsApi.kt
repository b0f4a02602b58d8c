/*
 * Exposes the thresholds listing as a suspend call on top of ApiClient. getAllThresholds turns its
 * two optional Boolean flags into query parameters and sends a GET with an empty body and no auth
 * names to the fixed /thresholds path. It then wraps the response so that its body is read as a
 * ThresholdResponse.
 */
package com.cymetor.openapiApp2.ktor

import com.cymetor.openapiApp2.ktor.infrastructure.ApiClient
import com.cymetor.openapiApp2.ktor.infrastructure.HttpResponse
import com.cymetor.openapiApp2.ktor.infrastructure.RequestConfig
import com.cymetor.openapiApp2.ktor.infrastructure.RequestMethod
import com.cymetor.openapiApp2.ktor.infrastructure.TypedBodyProvider
import com.cymetor.openapiApp2.model.ThresholdResponse

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.utils.EmptyContent
import io.ktor.util.reflect.typeInfo

import kotlinx.serialization.json.Json

open class ThresholdsApi : ApiClient {

    /**
     * Passes the engine, config hook and serializer straight to ApiClient, with the same defaults
     * as the other API classes.
     */
    constructor(
        baseUrl: String = "https://api.dev.example",
        httpClientEngine: HttpClientEngine? = null,
        httpClientConfig: ((HttpClientConfig<*>) -> Unit)? = null,
        jsonSerializer: Json = ApiClient.JSON_DEFAULT
    ) : super(baseUrl, httpClientEngine, httpClientConfig, jsonSerializer)

    /**
     * Uses a caller-supplied HttpClient instead of building one.
     */
    constructor(baseUrl: String, httpClient: HttpClient) : super(baseUrl, httpClient)

    /**
     * Retrieves all configured thresholds. Optional query parameters (`includeVirtualSensors`, `includeRadonLTA`) control whether additional sensor types are included in the response.
     *
     * @param includeVirtualSensors  (optional, default to false)
     * @param includeRadonLTA  (optional, default to false)
     * @return [HttpResponse] with [HttpResponse.body] of type [ThresholdResponse]
     */
    @Suppress("UNCHECKED_CAST")
    open suspend fun getAllThresholds(includeVirtualSensors: kotlin.Boolean? = false, includeRadonLTA: kotlin.Boolean? = false): HttpResponse<ThresholdResponse> {
        val localAuthNames = emptyList<String>()
        val localBody = EmptyContent

        val localQuery = mutableMapOf<String, List<String>>()
        // Both flags default to false, so a call with no arguments still sends
        // includeVirtualSensors=false and includeRadonLTA=false. Only an explicit null leaves a
        // key out. String templating turns each Boolean into "true" or "false".
        if (includeVirtualSensors != null) {
            localQuery["includeVirtualSensors"] = listOf("$includeVirtualSensors")
        }
        if (includeRadonLTA != null) {
            localQuery["includeRadonLTA"] = listOf("$includeRadonLTA")
        }
        val localHeaders = mutableMapOf<String, String>()
        val localMethod = RequestMethod.GET

        // The path has no placeholders, so the query entries built above are the only parts of
        // this request that vary.
        val localConfig = RequestConfig<Any?>(localMethod, "/thresholds", headers = localHeaders, query = localQuery, requiresAuthentication = false)
        val response = request(localConfig, localBody, localAuthNames)
        // typeInfo fixes ThresholdResponse as the model that the body is read into.
        return HttpResponse(response, TypedBodyProvider(typeInfo<ThresholdResponse>()))
    }
}
