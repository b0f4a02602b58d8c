/*
 * Wraps three authenticated endpoints for sample data of one device under one account: reading the
 * sync configuration, resetting the sync pointer, and uploading raw sample bytes. Each method
 * fills the account and serial-number placeholders of a path template, builds a RequestConfig with
 * empty query and header maps, and hands it to a request helper inherited from ApiClient, which
 * returns a typed HttpResponse. The methods are suspend functions, so they must be called from a
 * coroutine. The class keeps no state of its own between calls.
 */
package com.cymetor.openapiPegasusSamples.ktor

import com.cymetor.openapiPegasusSamples.ktor.infrastructure.ApiClient
import com.cymetor.openapiPegasusSamples.ktor.infrastructure.HttpResponse
import com.cymetor.openapiPegasusSamples.ktor.infrastructure.OctetByteArray
import com.cymetor.openapiPegasusSamples.ktor.infrastructure.RequestConfig
import com.cymetor.openapiPegasusSamples.ktor.infrastructure.RequestMethod
import com.cymetor.openapiPegasusSamples.model.ResetPointerRequest
import com.cymetor.openapiPegasusSamples.model.ResetPointerResponse
import com.cymetor.openapiPegasusSamples.model.SamplesSyncConfigResponse
import com.cymetor.openapiPegasusSamples.model.SamplesUploadResponse

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.utils.EmptyContent

import kotlinx.serialization.json.Json

open class SamplesApi : ApiClient {

    /**
     * Builds the HTTP client inside ApiClient from an optional engine, an optional config block
     * and a JSON serializer, with a built-in default base URL.
     */
    constructor(baseUrl: String = "https://app-ng-sample-api.airthin.gs/v1", httpClientEngine: HttpClientEngine? = null, httpClientConfig: ((HttpClientConfig<*>) -> Unit)? = null, jsonSerializer: Json = ApiClient.JSON_DEFAULT) : super(baseUrl, httpClientEngine, httpClientConfig, jsonSerializer)

    /**
     * Reuses a ready-made HttpClient, so the base URL has to be given explicitly.
     */
    constructor(baseUrl: String, httpClient: HttpClient) : super(baseUrl, httpClient)

    @Suppress("UNUSED_PARAMETER")
    suspend fun getSamplesSyncConfig(accountId: kotlin.String, serialNumber: kotlin.String): HttpResponse<SamplesSyncConfigResponse> {
        // Passed to the request helper together with requiresAuthentication = true.
        val localVariableAuthNames = listOf("bearerAuth")
        // A GET call sends no body, so the plain request helper is used here rather than
        // jsonRequest.
        val localVariableBody = EmptyContent
        val localVariableQuery: MutableMap<kotlin.String, List<String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<kotlin.String, String> = mutableMapOf()
        // Placeholders are filled by plain text replacement, so accountId "a1" and serialNumber
        // "s9" give "/accounts/a1/devices/s9/samples/sync-config" exactly as written.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/accounts/{accountId}/devices/{serialNumber}/samples/sync-config".replace("{"+"accountId"+"}", "$accountId").replace("{"+"serialNumber"+"}", "$serialNumber"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = true,
        )

        // The first type argument is the body type and the second is the type the response is read
        // as.
        return request<Any?, SamplesSyncConfigResponse>(
            localVariableConfig,
            localVariableBody,
            localVariableAuthNames,
        )
    }

    @Suppress("UNUSED_PARAMETER")
    suspend fun resetSamplesSyncPointer(accountId: kotlin.String, serialNumber: kotlin.String, resetPointerRequest: ResetPointerRequest): HttpResponse<ResetPointerResponse> {
        val localVariableAuthNames = listOf("bearerAuth")
        // This request object is sent as the POST body through jsonRequest.
        val localVariableBody: Any? = resetPointerRequest
        val localVariableQuery: MutableMap<kotlin.String, List<String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<kotlin.String, String> = mutableMapOf()
        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/accounts/{accountId}/devices/{serialNumber}/reset-pointer".replace("{"+"accountId"+"}", "$accountId").replace("{"+"serialNumber"+"}", "$serialNumber"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = true,
        )

        return jsonRequest<Any?, ResetPointerResponse>(
            localVariableConfig,
            localVariableBody,
            localVariableAuthNames,
        )
    }

    /**
     * Takes serialNumber before accountId, unlike the other two methods, so callers passing
     * arguments by position must keep this order.
     */
    @Suppress("UNUSED_PARAMETER")
    suspend fun uploadSamples(serialNumber: kotlin.String, accountId: kotlin.String, body: OctetByteArray): HttpResponse<SamplesUploadResponse> {
        val localVariableAuthNames = listOf("bearerAuth")
        // The raw byte payload is passed through as the request body.
        val localVariableBody: Any? = body
        val localVariableQuery: MutableMap<kotlin.String, List<String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<kotlin.String, String> = mutableMapOf()
        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/accounts/{accountId}/devices/{serialNumber}/samples".replace("{"+"serialNumber"+"}", "$serialNumber").replace("{"+"accountId"+"}", "$accountId"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = true,
        )

        // Sends the byte body through jsonRequest and reads the reply as a SamplesUploadResponse.
        return jsonRequest<Any?, SamplesUploadResponse>(
            localVariableConfig,
            localVariableBody,
            localVariableAuthNames,
        )
    }

}
