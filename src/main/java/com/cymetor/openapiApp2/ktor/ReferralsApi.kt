/*
 * Wraps three calls on the referral program resource: a GET, a POST and a PATCH, all sent to the
 * same path. Each method builds a RequestConfig with empty query and header maps and passes it to
 * the inherited request or jsonRequest helper with no auth names. It then wraps the raw result in
 * an HttpResponse paired with a TypedBodyProvider for ReferralProgram. The methods keep no state
 * between calls, so they can be called in any order, and because the class and its methods are
 * open, callers can override or stub them.
 */
package com.cymetor.openapiApp2.ktor

import com.cymetor.openapiApp2.ktor.infrastructure.ApiClient
import com.cymetor.openapiApp2.ktor.infrastructure.BodyProvider
import com.cymetor.openapiApp2.ktor.infrastructure.HttpResponse
import com.cymetor.openapiApp2.ktor.infrastructure.RequestConfig
import com.cymetor.openapiApp2.ktor.infrastructure.RequestMethod
import com.cymetor.openapiApp2.ktor.infrastructure.TypedBodyProvider
import com.cymetor.openapiApp2.model.ReferralProgram
import com.cymetor.openapiApp2.model.ReferralProgramPatch
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.utils.EmptyContent
import io.ktor.util.reflect.typeInfo
import kotlinx.serialization.json.Json

open class ReferralsApi : ApiClient {

    /**
     * Builds its own client from an optional engine and config hook, falling back to the base URL
     * and JSON settings shown when none are given.
     */
    constructor(
        baseUrl: String = "https://api.example",
        httpClientEngine: HttpClientEngine? = null,
        httpClientConfig: ((HttpClientConfig<*>) -> Unit)? = null,
        jsonSerializer: Json = ApiClient.JSON_DEFAULT,
    ) : super(baseUrl, httpClientEngine, httpClientConfig, jsonSerializer)

    /**
     * Reuses an HttpClient the caller already built, supplying only the base URL here.
     */
    constructor(
        baseUrl: String,
        httpClient: HttpClient,
    ) : super(baseUrl, httpClient)

    open suspend fun getReferralProgram(): HttpResponse<ReferralProgram> {
        // No authentication scheme is named, which matches requiresAuthentication = false in the
        // config below.
        val localVariableAuthNames = listOf<String>()

        // This GET carries no payload, so EmptyContent is sent as the body.
        val localVariableBody = EmptyContent
        val localVariableQuery = mutableMapOf<String, List<String>>()
        val localVariableHeaders = mutableMapOf<String, String>()

        val localVariableConfig = RequestConfig<Unit>(
            method = RequestMethod.GET,
            path = "/referrals/program",
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        val localVariableResponse = request<Unit, Unit>(
            requestConfig = localVariableConfig,
            body = localVariableBody,
            authNames = localVariableAuthNames,
        )

        // The typed provider carries the ReferralProgram type info that HttpResponse pairs with
        // the raw response for reading the body as that model.
        val bodyConverter: BodyProvider<ReferralProgram> = TypedBodyProvider(typeInfo<ReferralProgram>())
        return HttpResponse(localVariableResponse, bodyConverter)
    }
    /**
     * Uses the same path as the GET but with POST and no body, and the reply is likewise typed as
     * ReferralProgram.
     */
    open suspend fun registerReferralProgram(): HttpResponse<ReferralProgram> {
        val localVariableAuthNames = listOf<String>()

        val localVariableBody = EmptyContent
        val localVariableQuery = mutableMapOf<String, List<String>>()
        val localVariableHeaders = mutableMapOf<String, String>()

        val localVariableConfig = RequestConfig<Unit>(
            method = RequestMethod.POST,
            path = "/referrals/program",
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        val localVariableResponse = request<Unit, Unit>(
            requestConfig = localVariableConfig,
            body = localVariableBody,
            authNames = localVariableAuthNames,
        )

        val bodyConverter: BodyProvider<ReferralProgram> = TypedBodyProvider(typeInfo<ReferralProgram>())
        return HttpResponse(localVariableResponse, bodyConverter)
    }
    /**
     * This is the only call here that sends a payload: the patch object goes to jsonRequest
     * instead of request, and RequestConfig is parameterized with ReferralProgramPatch to match
     * that body.
     */
    open suspend fun updateReferralProgram(referralProgramPatch: ReferralProgramPatch): HttpResponse<ReferralProgram> {
        val localVariableAuthNames = listOf<String>()

        val localVariableQuery = mutableMapOf<String, List<String>>()
        val localVariableHeaders = mutableMapOf<String, String>()

        val localVariableConfig = RequestConfig<ReferralProgramPatch>(
            method = RequestMethod.PATCH,
            path = "/referrals/program",
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        val localVariableResponse = jsonRequest<Unit, ReferralProgramPatch>(
            requestConfig = localVariableConfig,
            body = referralProgramPatch,
            authNames = localVariableAuthNames,
        )

        val bodyConverter: BodyProvider<ReferralProgram> = TypedBodyProvider(typeInfo<ReferralProgram>())
        return HttpResponse(localVariableResponse, bodyConverter)
    }
}
