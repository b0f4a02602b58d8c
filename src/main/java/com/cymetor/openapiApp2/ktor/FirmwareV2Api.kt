/*
 * Fetches a pre-signed URL for downloading one chip's firmware binary on a given device. The class
 * extends ApiClient, builds a GET RequestConfig, hands it to the inherited request method, and
 * wraps the raw response in HttpResponse with a typed body provider for PresignedUrlResponse.
 */
package com.cymetor.openapiApp2.ktor

import com.cymetor.openapiApp2.ktor.infrastructure.ApiClient
import com.cymetor.openapiApp2.ktor.infrastructure.HttpResponse
import com.cymetor.openapiApp2.ktor.infrastructure.RequestConfig
import com.cymetor.openapiApp2.ktor.infrastructure.RequestMethod
import com.cymetor.openapiApp2.ktor.infrastructure.TypedBodyProvider
import com.cymetor.openapiApp2.model.PresignedUrlResponse
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.utils.EmptyContent
import io.ktor.util.reflect.typeInfo
import kotlinx.serialization.json.Json

open class FirmwareV2Api : ApiClient {

    /**
     * Builds its own client from the optional engine, config hook and Json serializer. Callers
     * that pass nothing get ApiClient.JSON_DEFAULT and the built-in base URL.
     */
    constructor(baseUrl: String = "https://app-api.dev.example", httpClientEngine: HttpClientEngine? = null, httpClientConfig: ((HttpClientConfig<*>) -> Unit)? = null, jsonSerializer: Json = ApiClient.JSON_DEFAULT) : super(baseUrl, httpClientEngine, httpClientConfig, jsonSerializer)

    /**
     * Reuses an already configured HttpClient instead of creating one.
     */
    constructor(baseUrl: String, httpClient: HttpClient) : super(baseUrl, httpClient)

    /**
     * Get a pre-signed URL for downloading a firmware binary
     * 
     * @param accountId id for specific account
     * @param serialNumber serial number of the device
     * @param chip chip whose firmware is requested
     * @return HttpResponse<PresignedUrlResponse>
     */
    open suspend fun getFirmwareBinaryV2(accountId: kotlin.String, serialNumber: kotlin.String, chip: kotlin.String): HttpResponse<PresignedUrlResponse> {
        // Empty, consistent with requiresAuthentication = false below.
        val localVariableAuthNames = emptyList<kotlin.String>()
        // A GET sends no body, so EmptyContent is passed.
        val localVariableBody = EmptyContent
        val localVariableQuery = mutableMapOf<kotlin.String, List<kotlin.String>>()
        val localVariableHeaders = mutableMapOf<kotlin.String, String>()

        // The three placeholders are filled by plain string replace: accountId "a1", serialNumber
        // "S9" and chip "c0" give /v2/accounts/a1/firmware/S9/binary/c0.
        val response = request(
            RequestConfig<kotlin.Any?>(
                method = RequestMethod.GET,
                path = "/v2/accounts/{accountId}/firmware/{serialNumber}/binary/{chip}".replace("{"+"accountId"+"}", "$accountId").replace("{"+"serialNumber"+"}", "$serialNumber").replace("{"+"chip"+"}", "$chip"),
                query = localVariableQuery,
                headers = localVariableHeaders,
                requiresAuthentication = false,
            ),
            localVariableBody,
            localVariableAuthNames
        )
        // The typeInfo tells the body provider to decode the response as PresignedUrlResponse.
        return HttpResponse(response, TypedBodyProvider(typeInfo<PresignedUrlResponse>()))
    }
}
