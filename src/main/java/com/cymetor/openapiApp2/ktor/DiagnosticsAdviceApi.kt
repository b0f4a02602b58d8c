/*
 * Sends a single GET that asks the server for diagnostics advice about one sensor type, optionally
 * narrowed to a location. The sensor type enum supplies the path segment and the optional location
 * becomes a query parameter. Both go into a RequestConfig that the inherited request method sends,
 * and wrap turns the result into an HttpResponse of DiagnosticsAdviceResponse.
 */
package com.cymetor.openapiApp2.ktor

import com.cymetor.openapiApp2.ktor.infrastructure.ApiClient
import com.cymetor.openapiApp2.ktor.infrastructure.HttpResponse
import com.cymetor.openapiApp2.ktor.infrastructure.RequestConfig
import com.cymetor.openapiApp2.ktor.infrastructure.RequestMethod
import com.cymetor.openapiApp2.ktor.infrastructure.wrap
import com.cymetor.openapiApp2.model.DiagnosticsAdviceResponse
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import kotlinx.serialization.json.Json

open class DiagnosticsAdviceApi : ApiClient {

    /**
     * Lets ApiClient build its own HTTP client from an optional engine and configuration block;
     * every argument has a default, so a call with no arguments is valid.
     */
    constructor(
        baseUrl: String = "https://api.example",
        httpClientEngine: HttpClientEngine? = null,
        httpClientConfig: ((HttpClientConfig<*>) -> Unit)? = null,
        jsonSerializer: Json = ApiClient.JSON_DEFAULT,
    ) : super(baseUrl, httpClientEngine, httpClientConfig, jsonSerializer)

    /**
     * Reuses an HttpClient the caller has already built instead of creating one.
     */
    constructor(
        baseUrl: String,
        httpClient: HttpClient,
    ) : super(baseUrl, httpClient)

    /**
     * The sensor type to get diagnostics advice for.
     *
     * Values: RADON
     */
    @kotlinx.serialization.Serializable
    enum class SensorTypeGetDiagnosticsAdvice(val value: kotlin.String) {
        // The constructor value is what gets written into the request path, and SerialName keeps
        // the serialized form identical to it.
        @kotlinx.serialization.SerialName("radon") RADON("radon"),
    }

    /**
     * Gets diagnostics advice for the specified sensor type
     *
     * @param sensorType The sensor type to get diagnostics advice for.
     * @param locationId Optional location code that the diagnostics advices are relevant for.
     * @return HttpResponse<DiagnosticsAdviceResponse>
     */
    open suspend fun getDiagnosticsAdvice(sensorType: SensorTypeGetDiagnosticsAdvice, locationId: kotlin.String? = null) : HttpResponse<DiagnosticsAdviceResponse>
    {
        // No auth scheme names are passed, which matches requiresAuthentication being false below.
        val localVariableAuthNames = listOf<String>(  )

        val localVariableBody = io.ktor.client.utils.EmptyContent

        val localVariableQuery = mutableMapOf<kotlin.String, List<kotlin.String>>()
            .apply {
                // A null locationId adds nothing, so the parameter is left out of the URL
                // entirely; a locationId of "L1" yields the entry locationId mapped to the list
                // ["L1"].
                locationId?.let { put("locationId", listOf(it.toString())) }
            }

        val localVariableHeaders = mutableMapOf<kotlin.String, String>()

        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/diagnostics-advice/{sensorType}".replace("{sensorType}", sensorType.value, false),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        return request(
            requestConfig = localVariableConfig,
            body = localVariableBody,
            authNames = localVariableAuthNames,
        ).wrap()
    }

}
