/*
 * Wraps four authenticated HTTP endpoints that read and write one device's configuration, each
 * addressed by an account id and a serial number. Every method fills a path template, builds a
 * RequestConfig with empty query and header maps under the "bearerAuth" scheme, and hands it to
 * the inherited request or jsonRequest call. The two GET methods send no body and return the reply
 * typed as OctetByteArray. The two PUT methods send a body through jsonRequest and return
 * HttpResponse<Unit>. Calls keep no state of their own, so they can be made in any order.
 */
package com.cymetor.openapiConfig.ktor

import com.cymetor.openapiConfig.ktor.infrastructure.ApiClient
import com.cymetor.openapiConfig.ktor.infrastructure.HttpResponse
import com.cymetor.openapiConfig.ktor.infrastructure.OctetByteArray
import com.cymetor.openapiConfig.ktor.infrastructure.RequestConfig
import com.cymetor.openapiConfig.ktor.infrastructure.RequestMethod
import com.cymetor.openapiConfig.model.PutConfigRequest

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine

import kotlinx.serialization.json.Json

/**
 * The class and every endpoint method are open, so a subclass can replace single calls.
 */
open class ConfigApi : ApiClient {

    /**
     * Builds a client from an optional engine and config hook, using the example base URL and
     * ApiClient.JSON_DEFAULT unless the caller overrides them.
     */
    constructor(
        baseUrl: String = "https://config-api.example/v1",
        httpClientEngine: HttpClientEngine? = null,
        httpClientConfig: ((HttpClientConfig<*>) -> Unit)? = null,
        jsonSerializer: Json = ApiClient.JSON_DEFAULT
    ) : super(baseUrl, httpClientEngine, httpClientConfig, jsonSerializer)

    /**
     * Reuses a caller-supplied HttpClient; the base URL is still needed because every path below
     * is relative.
     */
    constructor(baseUrl: String, httpClient: HttpClient) : super(baseUrl, httpClient)

    /**
     * Get Config
     * Fetches the config buffer for a device
     * @param accountId
     * @param serialNumber
     * @return HttpResponse<OctetByteArray>
     */
    open suspend @Suppress("UNCHECKED_CAST")
    fun getConfig(accountId: kotlin.String, serialNumber: kotlin.String): HttpResponse<OctetByteArray> {
        // Names the auth scheme passed to the base class, alongside requiresAuthentication = true
        // in the config below.
        val localVariableAuthNames = listOf("bearerAuth")

        // EmptyContent stands for "no body" on this GET and is passed to request as an untyped
        // Any? value.
        val localVariableBody: kotlin.Any? = io.ktor.client.utils.EmptyContent
        val localVariableQuery = mutableMapOf<kotlin.String, List<kotlin.String>>()
        val localVariableHeaders = mutableMapOf<kotlin.String, kotlin.String>()
        // Placeholders are replaced in order with the raw argument text, e.g. accountId "a1" and
        // serialNumber "S9" give "/accounts/a1/devices/S9/config".
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/accounts/{accountId}/devices/{serialNumber}/config".replace("{" + "accountId" + "}", "$accountId").replace("{" + "serialNumber" + "}", "$serialNumber"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = true,
        )

        // The type arguments Any? and OctetByteArray mark the body as untyped and the reply as raw
        // bytes.
        return request<Any?, OctetByteArray>(
            localVariableConfig,
            localVariableBody,
            localVariableAuthNames,
        )
    }

    /**
     * Get Initial Config
     * Fetches the initial config buffer for a device
     * @param accountId
     * @param serialNumber
     * @return HttpResponse<OctetByteArray>
     */
    open suspend @Suppress("UNCHECKED_CAST")
    fun getInitialConfig(accountId: kotlin.String, serialNumber: kotlin.String): HttpResponse<OctetByteArray> {
        val localVariableAuthNames = listOf("bearerAuth")

        val localVariableBody: kotlin.Any? = io.ktor.client.utils.EmptyContent
        val localVariableQuery = mutableMapOf<kotlin.String, List<kotlin.String>>()
        val localVariableHeaders = mutableMapOf<kotlin.String, kotlin.String>()
        // This is the same template as getConfig with a trailing /initial segment, so it reads a
        // separate resource for the same device.
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/accounts/{accountId}/devices/{serialNumber}/config/initial".replace("{" + "accountId" + "}", "$accountId").replace("{" + "serialNumber" + "}", "$serialNumber"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = true,
        )

        return request<Any?, OctetByteArray>(
            localVariableConfig,
            localVariableBody,
            localVariableAuthNames,
        )
    }

    /**
     * Update config
     * Sends the config for a device as JSON
     * @param accountId
     * @param serialNumber
     * @param putConfigRequest
     * @return HttpResponse<Unit>
     */
    open suspend @Suppress("UNCHECKED_CAST")
    fun putConfig(accountId: kotlin.String, serialNumber: kotlin.String, putConfigRequest: PutConfigRequest): HttpResponse<Unit> {
        val localVariableAuthNames = listOf("bearerAuth")

        val localVariableQuery = mutableMapOf<kotlin.String, List<kotlin.String>>()
        val localVariableHeaders = mutableMapOf<kotlin.String, kotlin.String>()
        // The path matches getConfig's, so this PUT writes the same resource that getConfig reads.
        val localVariableConfig = RequestConfig(
            RequestMethod.PUT,
            "/accounts/{accountId}/devices/{serialNumber}/config".replace("{" + "accountId" + "}", "$accountId").replace("{" + "serialNumber" + "}", "$serialNumber"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = true,
        )

        // putConfigRequest becomes the body, and Unit as the response type means the caller gets
        // no decoded value back.
        return jsonRequest<PutConfigRequest, Unit>(
            localVariableConfig,
            putConfigRequest,
            localVariableAuthNames,
        )
    }

    /**
     * ACK config
     * Sets the ACK buffer for a device
     * @param accountId
     * @param serialNumber
     * @param body
     * @return HttpResponse<Unit>
     */
    open suspend @Suppress("UNCHECKED_CAST")
    fun putConfigAck(accountId: kotlin.String, serialNumber: kotlin.String, body: OctetByteArray): HttpResponse<Unit> {
        val localVariableAuthNames = listOf("bearerAuth")

        val localVariableQuery = mutableMapOf<kotlin.String, List<kotlin.String>>()
        val localVariableHeaders = mutableMapOf<kotlin.String, kotlin.String>()
        // This targets config-ack, a sibling of /config rather than a sub-path of it.
        val localVariableConfig = RequestConfig(
            RequestMethod.PUT,
            "/accounts/{accountId}/devices/{serialNumber}/config-ack".replace("{" + "accountId" + "}", "$accountId").replace("{" + "serialNumber" + "}", "$serialNumber"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = true,
        )

        // The byte buffer goes through jsonRequest in the same way as putConfig's model, so its
        // wire encoding is decided there, not by this method.
        return jsonRequest<OctetByteArray, Unit>(
            localVariableConfig,
            body,
            localVariableAuthNames,
        )
    }
}
