/*
 * Wraps the device sleep endpoints as suspend calls on top of ApiClient. Each method fills the
 * account and device ids into a path template, collects optional query values, picks the HTTP
 * verb, and hands the resulting RequestConfig to the inherited request or jsonRequest. The raw
 * response is then wrapped with a TypedBodyProvider so its body is read as the named model type.
 * The methods share no state of their own beyond what the base client holds, and no call order is
 * required.
 */
package com.cymetor.openapiApp2.ktor

import com.cymetor.openapiApp2.ktor.infrastructure.ApiClient
import com.cymetor.openapiApp2.ktor.infrastructure.HttpResponse
import com.cymetor.openapiApp2.ktor.infrastructure.RequestConfig
import com.cymetor.openapiApp2.ktor.infrastructure.RequestMethod
import com.cymetor.openapiApp2.ktor.infrastructure.TypedBodyProvider
import com.cymetor.openapiApp2.model.SleepConditionResponse
import com.cymetor.openapiApp2.model.SleepScheduleResponse
import com.cymetor.openapiApp2.model.UpdateSleepScheduleRequest

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.utils.EmptyContent
import io.ktor.util.reflect.typeInfo

import kotlinx.serialization.json.Json

open class SleepApi : ApiClient {

    /**
     * Forwards an optional engine, an optional config hook and a JSON serializer unchanged to
     * ApiClient; with no arguments it targets the default base URL and uses
     * ApiClient.JSON_DEFAULT.
     */
    constructor(
        baseUrl: String = "https://api.dev.example",
        httpClientEngine: HttpClientEngine? = null,
        httpClientConfig: ((HttpClientConfig<*>) -> Unit)? = null,
        jsonSerializer: Json = ApiClient.JSON_DEFAULT
    ) : super(baseUrl, httpClientEngine, httpClientConfig, jsonSerializer)

    /**
     * Uses a caller-supplied HttpClient instead of building one from an engine and config.
     */
    constructor(baseUrl: String, httpClient: HttpClient) : super(baseUrl, httpClient)

    /**
     * Retrieves sleep condition data for a specified device and time range.
     *
     * @return [HttpResponse] with [HttpResponse.body] of type [SleepConditionResponse]
     */
    @Suppress("UNCHECKED_CAST")
    open suspend fun getSleepCondition(accountId: kotlin.String, serialNumber: kotlin.String, beginTime: kotlin.String?, endTime: kotlin.String?): HttpResponse<SleepConditionResponse> {
        // No auth scheme names are given, which matches the requiresAuthentication = false flag in
        // the config below.
        val localAuthNames = emptyList<String>()
        // A GET carries no payload, so Ktor's EmptyContent is passed as the body.
        val localBody = EmptyContent

        val localQuery = mutableMapOf<String, List<String>>()
        // Each time bound is optional, and a null leaves its key out of the query entirely rather
        // than sending an empty value; for example, beginTime "A" with endTime null yields only
        // beginTime -> ["A"].
        if (beginTime != null) {
            localQuery["beginTime"] = listOf("$beginTime")
        }
        if (endTime != null) {
            localQuery["endTime"] = listOf("$endTime")
        }
        val localHeaders = mutableMapOf<String, String>()
        val localMethod = RequestMethod.GET

        // Placeholders are filled by plain string replacement with the ids exactly as given, so
        // accountId "a1" and serialNumber "s9" give /accounts/a1/devices/s9/sleep/condition.
        val localConfig = RequestConfig<Any?>(localMethod, "/accounts/{accountId}/devices/{serialNumber}/sleep/condition".replace("{accountId}", "$accountId").replace("{serialNumber}", "$serialNumber"), headers = localHeaders, query = localQuery, requiresAuthentication = false)
        val response = request(localConfig, localBody, localAuthNames)
        // typeInfo captures SleepConditionResponse at the call site so the wrapper knows which
        // model to read the body into.
        return HttpResponse(response, TypedBodyProvider(typeInfo<SleepConditionResponse>()))
    }

    /**
     * Retrieves the sleep schedule for a device.
     *
     * @return [HttpResponse] with [HttpResponse.body] of type [SleepScheduleResponse]
     */
    @Suppress("UNCHECKED_CAST")
    open suspend fun getSleepSchedule(accountId: kotlin.String, serialNumber: kotlin.String): HttpResponse<SleepScheduleResponse> {
        val localAuthNames = emptyList<String>()
        val localBody = EmptyContent

        val localQuery = mutableMapOf<String, List<String>>()
        val localHeaders = mutableMapOf<String, String>()
        val localMethod = RequestMethod.GET

        // Uses the same path shape as the condition call but ends in /sleep/schedule, with an
        // empty query map because this endpoint takes no filters.
        val localConfig = RequestConfig<Any?>(localMethod, "/accounts/{accountId}/devices/{serialNumber}/sleep/schedule".replace("{accountId}", "$accountId").replace("{serialNumber}", "$serialNumber"), headers = localHeaders, query = localQuery, requiresAuthentication = false)
        val response = request(localConfig, localBody, localAuthNames)
        return HttpResponse(response, TypedBodyProvider(typeInfo<SleepScheduleResponse>()))
    }

    /**
     * Updates the sleep schedule for a device.
     *
     * @return [HttpResponse] with [HttpResponse.body] of type [Unit]
     */
    @Suppress("UNCHECKED_CAST")
    open suspend fun updateSleepSchedule(accountId: kotlin.String, serialNumber: kotlin.String, updateSleepScheduleRequest: UpdateSleepScheduleRequest?): HttpResponse<Unit> {
        val localAuthNames = emptyList<String>()
        // The request model is passed through as is and may be null.
        val localBody = updateSleepScheduleRequest

        val localQuery = mutableMapOf<String, List<String>>()
        val localHeaders = mutableMapOf<String, String>()
        val localMethod = RequestMethod.PUT

        val localConfig = RequestConfig<Any?>(localMethod, "/accounts/{accountId}/devices/{serialNumber}/sleep/schedule".replace("{accountId}", "$accountId").replace("{serialNumber}", "$serialNumber"), headers = localHeaders, query = localQuery, requiresAuthentication = false)
        // Unlike the two GET calls, this call goes through jsonRequest rather than request,
        // because it carries a model body instead of EmptyContent.
        val response = jsonRequest(localConfig, localBody, localAuthNames)
        // The response is typed as Unit, so no response model is read from this PUT.
        return HttpResponse(response, TypedBodyProvider(typeInfo<Unit>()))
    }
}
