/*
 * Builds a GET to "/v2/me/accounts/{accountId}/log" with an optional filename query and sends it
 * through ApiClient. It wraps the raw response so its body decodes as PresignedUrlResponse.
 * Whether the call succeeded is left to the caller, through status and success on the result.
 */
package com.cymetor.openapiApp2.ktor

import com.cymetor.openapiApp2.ktor.infrastructure.ApiClient
import com.cymetor.openapiApp2.ktor.infrastructure.HttpResponse
import com.cymetor.openapiApp2.ktor.infrastructure.RequestConfig
import com.cymetor.openapiApp2.ktor.infrastructure.RequestMethod
import com.cymetor.openapiApp2.ktor.infrastructure.wrap
import com.cymetor.openapiApp2.model.PresignedUrlResponse
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.utils.EmptyContent
import kotlinx.serialization.json.Json

/**
 * Client for the "/v2" log endpoint that hands out a presigned upload URL.
 */
open class V2Api : ApiClient {

    /**
     * Builds its own client from the engine and config; ApiClient installs JSON content
     * negotiation before applying httpClientConfig.
     */
    constructor(
        baseUrl: String = "https://api.example",
        httpClientEngine: HttpClientEngine? = null,
        httpClientConfig: ((HttpClientConfig<*>) -> Unit)? = null,
        jsonSerializer: Json = ApiClient.JSON_DEFAULT
    ) : super(baseUrl, httpClientEngine, httpClientConfig, jsonSerializer)

    /**
     * Uses the given client as is, with none of the setup above.
     */
    constructor(baseUrl: String, httpClient: HttpClient) : super(baseUrl, httpClient)

    /**
     * AddLog
     *
     * @param accountId
     * @param filename  (optional)
     * @return PresignedUrlResponse
     */
    open suspend fun addLogV2(accountId: kotlin.String, filename: kotlin.String?): HttpResponse<PresignedUrlResponse> {
        val localVariableAuthNames = listOf<kotlin.String>()
        // ApiClient sets a body only for PUT, POST and PATCH, so this GET sends none.
        val localVariableBody = EmptyContent

        val localVariableQuery: MutableMap<kotlin.String, List<kotlin.String>> = mutableMapOf()
        // A null filename leaves the query empty rather than sending a blank value.
        filename?.let { localVariableQuery["filename"] = listOf(it) }
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf()

        // accountId is inserted raw, then ApiClient splits the path on '/' into segments: "a1"
        // gives v2, me, accounts, a1, log, while an id holding '/' would add segments.
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            method = RequestMethod.GET,
            path = "/v2/me/accounts/{accountId}/log".replace("{" + "accountId" + "}", accountId),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        // wrap only pairs the response with a decoder; the body is read when body() is called,
        // whatever the status.
        return request(localVariableConfig, localVariableBody, localVariableAuthNames).wrap()
    }
}
