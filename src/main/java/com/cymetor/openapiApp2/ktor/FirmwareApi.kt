/*
 * Calls two firmware endpoints scoped to an account and a device serial number: a GET that fetches
 * the firmware binary for a given chip, and a POST that sends a FirmwareVersionRequest and
 * receives the available versions. Both methods fill placeholders in a path template, pass empty
 * query and header maps with no auth names and requiresAuthentication false, and hand the
 * resulting RequestConfig to an inherited ApiClient sender. The binary call goes through request
 * with an empty body, while the version call goes through jsonRequest with the model object as its
 * body; each result is passed to wrap to get the typed HttpResponse.
 */
package com.cymetor.openapiApp2.ktor

import com.cymetor.openapiApp2.ktor.infrastructure.ApiClient
import com.cymetor.openapiApp2.ktor.infrastructure.HttpResponse
import com.cymetor.openapiApp2.ktor.infrastructure.OctetByteArray
import com.cymetor.openapiApp2.ktor.infrastructure.RequestConfig
import com.cymetor.openapiApp2.ktor.infrastructure.RequestMethod
import com.cymetor.openapiApp2.ktor.infrastructure.wrap
import com.cymetor.openapiApp2.model.FirmwareVersionRequest
import com.cymetor.openapiApp2.model.FirmwareVersionResponse
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import kotlinx.serialization.json.Json

open class FirmwareApi : ApiClient {

    /**
     * ApiClient either builds the client from the optional, defaulted engine and configuration
     * here, or reuses a supplied HttpClient through the next constructor.
     */
    constructor(
        baseUrl: String = "https://api.example",
        httpClientEngine: HttpClientEngine? = null,
        httpClientConfig: ((HttpClientConfig<*>) -> Unit)? = null,
        jsonSerializer: Json = ApiClient.JSON_DEFAULT,
    ) : super(baseUrl, httpClientEngine, httpClientConfig, jsonSerializer)

    constructor(
        baseUrl: String,
        httpClient: HttpClient,
    ) : super(baseUrl, httpClient)

    /**
     * Gets the firmware binary for the device.
     *
     * @param accountId The account ID.
     * @param serialNumber The serial number of the device.
     * @param chip The chip type of the device.
     * @return HttpResponse<OctetByteArray>
     */
    open suspend fun getFirmwareBinary(accountId: kotlin.String, serialNumber: kotlin.String, chip: kotlin.String) : HttpResponse<OctetByteArray>
    {
        val localVariableAuthNames = listOf<String>(  )

        // A GET carries no payload, so an empty body is sent.
        val localVariableBody = io.ktor.client.utils.EmptyContent

        val localVariableQuery = mutableMapOf<kotlin.String, List<kotlin.String>>()

        val localVariableHeaders = mutableMapOf<kotlin.String, String>()

        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/accounts/{accountId}/firmware/{serialNumber}/binary/{chip}".replace("{accountId}", accountId, false).replace("{serialNumber}", serialNumber, false).replace("{chip}", chip, false),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        // The response is typed as OctetByteArray rather than a JSON model, because this endpoint
        // returns the binary itself.
        return request(
            requestConfig = localVariableConfig,
            body = localVariableBody,
            authNames = localVariableAuthNames,
        ).wrap()
    }

    /**
     * Get available firmware versions for a device
     *
     * @param accountId The account ID.
     * @param serialNumber The serial number of the device.
     * @param firmwareVersionRequest The request body.
     * @return HttpResponse<FirmwareVersionResponse>
     */
    open suspend fun getFirmwareVersions(accountId: kotlin.String, serialNumber: kotlin.String, firmwareVersionRequest: FirmwareVersionRequest) : HttpResponse<FirmwareVersionResponse>
    {
        // No body variable is built here; the FirmwareVersionRequest object itself is the payload
        // handed to jsonRequest.
        val localVariableAuthNames = listOf<String>(  )

        val localVariableQuery = mutableMapOf<kotlin.String, List<kotlin.String>>()

        val localVariableHeaders = mutableMapOf<kotlin.String, String>()

        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/accounts/{accountId}/firmware/{serialNumber}".replace("{accountId}", accountId, false).replace("{serialNumber}", serialNumber, false),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        return jsonRequest(
            requestConfig = localVariableConfig,
            body = firmwareVersionRequest,
            authNames = localVariableAuthNames,
        ).wrap()
    }

}
