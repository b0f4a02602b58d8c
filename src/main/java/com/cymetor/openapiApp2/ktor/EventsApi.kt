/*
 * Calls two operations on the /experimental/events path through the HTTP client that ApiClient
 * sets up: a GET that reads an EventResponse, and a PATCH that sends a CompletedEventRequest and
 * reads a String. Each method builds a RequestConfig with empty query and header maps and no auth
 * names. It passes that config and a body to an inherited send method, then pairs the raw response
 * with runtime type information for the expected body. Both constructors only forward their
 * arguments to ApiClient.
 */
package com.cymetor.openapiApp2.ktor

import com.cymetor.openapiApp2.ktor.infrastructure.ApiClient
import com.cymetor.openapiApp2.ktor.infrastructure.HttpResponse
import com.cymetor.openapiApp2.ktor.infrastructure.RequestConfig
import com.cymetor.openapiApp2.ktor.infrastructure.RequestMethod
import com.cymetor.openapiApp2.ktor.infrastructure.TypedBodyProvider
import com.cymetor.openapiApp2.model.CompletedEventRequest
import com.cymetor.openapiApp2.model.EventResponse
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.utils.EmptyContent
import io.ktor.util.reflect.typeInfoImpl
import kotlin.reflect.jvm.javaType
import kotlin.reflect.typeOf
import kotlinx.serialization.json.Json

open class EventsApi : ApiClient {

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
     * @return EventResponse
     */
    @Suppress("UNCHECKED_CAST")
    open suspend fun getEvents(): HttpResponse<EventResponse>  {
        val localVariableAuthNames = listOf<String>()
        // EmptyContent is the body because the GET has nothing to send, which is why this call
        // uses request rather than jsonRequest.
        val localVariableBody = EmptyContent
        val localVariableQuery = mutableMapOf<kotlin.String, kotlin.String>()
        val localVariableHeaders = mutableMapOf<kotlin.String, kotlin.String>()
        // The call is marked as not needing authentication, which matches the empty auth name list
        // above; the query and header maps stay empty.
        val localVariableConfig = RequestConfig<kotlin.Any?>(
                method = RequestMethod.GET,
                path = "/experimental/events",
                query = localVariableQuery,
                headers = localVariableHeaders,
                requiresAuthentication = false,
        )

        val response = request(
                localVariableConfig,
                localVariableBody,
                localVariableAuthNames
        )
        // typeOf keeps the full reified KType, and its javaType plus the KClass give Ktor's
        // TypeInfo what it needs to describe EventResponse as the body type.
        val type = typeOf<EventResponse>()
        return HttpResponse(response, TypedBodyProvider<EventResponse>(typeInfoImpl(type.javaType, EventResponse::class, type)))
    }

    /**
     * @param completedEventRequest  (optional)
     * @return kotlin.String
     */
    @Suppress("UNCHECKED_CAST")
    open suspend fun registerEventCompletion(completedEventRequest: CompletedEventRequest?): HttpResponse<kotlin.String>  {
        val localVariableAuthNames = listOf<String>()
        // The parameter is nullable, and a null request is handed to jsonRequest as the body with
        // no check here.
        val localVariableBody = completedEventRequest
        val localVariableQuery = mutableMapOf<kotlin.String, kotlin.String>()
        val localVariableHeaders = mutableMapOf<kotlin.String, kotlin.String>()
        val localVariableConfig = RequestConfig<kotlin.Any?>(
                method = RequestMethod.PATCH,
                path = "/experimental/events",
                query = localVariableQuery,
                headers = localVariableHeaders,
                requiresAuthentication = false,
        )

        // Unlike getEvents, this call goes through jsonRequest because the body is a model object
        // and not EmptyContent.
        val response = jsonRequest(
                localVariableConfig,
                localVariableBody,
                localVariableAuthNames
        )
        // The response body is typed as a plain String, not as a model class, so its content is
        // read as text.
        val type = typeOf<kotlin.String>()
        return HttpResponse(response, TypedBodyProvider<kotlin.String>(typeInfoImpl(type.javaType, kotlin.String::class, type)))
    }
}
