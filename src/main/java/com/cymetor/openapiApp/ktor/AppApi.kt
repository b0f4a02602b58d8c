/*
 * Exposes two endpoints as suspend functions on top of the inherited ApiClient. Each method turns
 * its arguments into a RequestConfig (path, optional query or header entries, no authentication)
 * and passes it with a body to a base-class send call. It then wraps the raw response in an
 * HttpResponse whose TypedBodyProvider carries the expected body type.
 */
package com.cymetor.openapiApp.ktor

import com.cymetor.openapiApp.ktor.infrastructure.ApiClient
import com.cymetor.openapiApp.ktor.infrastructure.HttpResponse
import com.cymetor.openapiApp.ktor.infrastructure.RequestConfig
import com.cymetor.openapiApp.ktor.infrastructure.RequestMethod
import com.cymetor.openapiApp.ktor.infrastructure.TypedBodyProvider
import com.cymetor.openapiApp.model.AppLanguage
import com.cymetor.openapiApp.model.BatchAppEvents
import com.cymetor.openapiApp.model.GetTranslationsResponse
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.utils.EmptyContent
import io.ktor.util.reflect.typeInfo
import kotlinx.serialization.json.Json

open class AppApi : ApiClient {

    /**
     * Every argument is forwarded unchanged to the base constructor, so null engine or config
     * values are left for ApiClient to handle.
     */
    constructor(
        baseUrl: kotlin.String = "https://app-api.example/v1",
        httpClientEngine: HttpClientEngine? = null,
        httpClientConfig: ((HttpClientConfig<*>) -> Unit)? = null,
        jsonSerializer: Json = ApiClient.JSON_DEFAULT,
    ) : super(baseUrl, httpClientEngine, httpClientConfig, jsonSerializer)

    /**
     * Uses a caller-built HttpClient instead of configuring one from an engine.
     */
    constructor(baseUrl: kotlin.String, httpClient: HttpClient) : super(baseUrl, httpClient)

    /**
     * Get error translations in a given language
     * @param language The language tag as described by [RFC 5646](https://tools.ietf.org/html/rfc5646).
     * @param ifNoneMatch The value in the `ETag` header on the most recent successful response from this endpoint, if any. (optional)
     * @return GetTranslationsResponse
     */
    open suspend fun getErrors(
        language: AppLanguage,
        ifNoneMatch: kotlin.String? = null,
    ): HttpResponse<GetTranslationsResponse> {

        // No auth names are passed, which matches requiresAuthentication = false below.
        val localVariableAuthNames = listOf<String>()

        val localVariableBody = EmptyContent

        val localVariableQuery = mutableMapOf<String, List<String>>()
        val localVariableHeaders = mutableMapOf<String, String>()
        // The conditional header is added only when an ETag value was supplied.
        if (ifNoneMatch != null) {
            localVariableHeaders["If-None-Match"] = ifNoneMatch.toString()
        }

        // The {language} placeholder is replaced with language.value, so a value of de gives
        // /localization/errors/de.
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            method = RequestMethod.GET,
            path = "/localization/errors/{language}".replace("{"+"language"+"}", "${language.value}"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        // The plain request call is used because this GET has no body to serialize.
        val response = request(
            localVariableConfig,
            localVariableBody,
            localVariableAuthNames
        )
        // typeInfo captures GetTranslationsResponse so the wrapper knows which type to read the
        // body as.
        return HttpResponse(response, TypedBodyProvider<GetTranslationsResponse>(typeInfo<GetTranslationsResponse>()))
    }

    /**
     * Update reported mobile analytics events
     * @param accountId The account id, sent as the `accountId` query parameter. (optional)
     * @param batchAppEvents a list of analytic events performed in the app (optional)
     * @return HttpResponse<Unit>
     */
    open suspend fun register(
        accountId: kotlin.String? = null,
        batchAppEvents: BatchAppEvents? = null,
    ): HttpResponse<Unit> {

        val localVariableAuthNames = listOf<String>()

        // This is null when no events are given and is passed on as is.
        val localVariableBody = batchAppEvents

        val localVariableQuery = mutableMapOf<String, List<String>>()
        // The query entry is added only when accountId is non-null, as a one-element list; for
        // example, 42 gives accountId=42.
        if (accountId != null) {
            localVariableQuery["accountId"] = listOf("$accountId")
        }
        val localVariableHeaders = mutableMapOf<String, String>()

        val localVariableConfig = RequestConfig<kotlin.Any?>(
            method = RequestMethod.POST,
            path = "/system/events",
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        // jsonRequest is used so the events body goes through the configured Json serializer.
        val response = jsonRequest(
            localVariableConfig,
            localVariableBody,
            localVariableAuthNames
        )
        // A Unit body type means the response carries only status and headers for the caller.
        return HttpResponse(response, TypedBodyProvider<Unit>(typeInfo<Unit>()))
    }
}
