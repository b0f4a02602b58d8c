/*
 * Each call builds a RequestConfig, gets the raw ktor response from ApiClient.request and wraps it
 * with a TypedBodyProvider, so the forecast is decoded only when body() is called.
 */
package com.cymetor.openapiOutdoorSamples.ktor

import com.cymetor.openapiOutdoorSamples.ktor.infrastructure.ApiClient
import com.cymetor.openapiOutdoorSamples.ktor.infrastructure.HttpResponse
import com.cymetor.openapiOutdoorSamples.ktor.infrastructure.RequestConfig
import com.cymetor.openapiOutdoorSamples.ktor.infrastructure.RequestMethod
import com.cymetor.openapiOutdoorSamples.ktor.infrastructure.TypedBodyProvider
import com.cymetor.openapiOutdoorSamples.model.ForecastPollenConditionsResponse
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.utils.EmptyContent
import io.ktor.util.reflect.typeInfo
import kotlinx.serialization.json.Json

/**
 * Client for the outdoor samples API; calls authenticate through the bearerAuth scheme.
 */
open class DefaultApi : ApiClient {

    /**
     * Builds its own client with JSON_DEFAULT content negotiation; httpClientConfig runs after
     * that install.
     */
    constructor(
        baseUrl: String = "https://outdoor-api.example/v1",
        httpClientEngine: HttpClientEngine? = null,
        httpClientConfig: ((HttpClientConfig<*>) -> Unit)? = null,
        jsonSerializer: Json = ApiClient.JSON_DEFAULT
    ) : super(baseUrl, httpClientEngine, httpClientConfig, jsonSerializer)

    /**
     * Uses the given client unchanged; no ContentNegotiation is installed on it here.
     */
    constructor(baseUrl: String, httpClient: HttpClient) : super(baseUrl, httpClient)

    /**
     * Pollen forecast for a location
     *
     * @param lat Latitude of the location
     * @param lng Longitude of the location
     * @param days Number of forecast days
     * @return ForecastPollenConditionsResponse
     */
    open suspend fun getPollenForecast(lat: Float, lng: Float, days: Int): HttpResponse<ForecastPollenConditionsResponse> {
        // ApiClient.request uses neither the body nor the auth names, so this GET sends no body.
        val localVariableAuthNames = listOf("bearerAuth")
        val localVariableBody = EmptyContent
        // Values go through toString, so lat 48.2f is sent as "48.2".
        val localVariableQuery = mutableMapOf<String, List<String>>(
            "lat" to listOf(lat.toString()),
            "lng" to listOf(lng.toString()),
            "days" to listOf(days.toString()),
        )
        val localVariableHeaders = mutableMapOf<String, String>()

        // The leading slash is trimmed and the rest split on '/', adding the segments pollen and
        // forecast after baseUrl's path.
        val localVariableConfig = RequestConfig<Any?>(
            method = RequestMethod.GET,
            path = "/pollen/forecast",
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = true,
        )

        // With ktor's defaults a non-2xx status does not throw; callers check success.
        val response = request(localVariableConfig, localVariableBody, localVariableAuthNames)
        return HttpResponse(response, TypedBodyProvider(typeInfo<ForecastPollenConditionsResponse>()))
    }
}
