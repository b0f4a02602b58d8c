/*
 * Wraps four segment-related HTTP endpoints as suspend calls on the inherited ApiClient, each
 * returning an HttpResponse whose body is decoded lazily into a model type. Every method follows
 * the same path: collect auth names, build a query map from non-null arguments, substitute path
 * placeholders, pack these into a RequestConfig, send through the base class, then wrap the raw
 * response with a TypedBodyProvider for the expected model. The write call sends a model body
 * through jsonRequest; the three reads send EmptyContent through request. No state is shared
 * between calls beyond what the base ApiClient holds.
 */
package com.cymetor.openapiApp.ktor

import com.cymetor.openapiApp.ktor.infrastructure.ApiClient
import com.cymetor.openapiApp.ktor.infrastructure.HttpResponse
import com.cymetor.openapiApp.ktor.infrastructure.RequestConfig
import com.cymetor.openapiApp.ktor.infrastructure.RequestMethod
import com.cymetor.openapiApp.ktor.infrastructure.TypedBodyProvider
import com.cymetor.openapiApp.model.AddOrUpdateSegmentRequest
import com.cymetor.openapiApp.model.AddOrUpdateSegmentResponse
import com.cymetor.openapiApp.model.SamplesResponse
import com.cymetor.openapiApp.model.SegmentsResponse
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.utils.EmptyContent
import io.ktor.util.reflect.TypeInfo
import kotlin.reflect.typeOf
import kotlinx.serialization.json.Json

/**
 * Declared open, with open members, so tests or callers can subclass and override individual
 * endpoints.
 */
open class SegmentsApi : ApiClient {

    /**
     * Builds the client from an optional engine and config hook; any argument left out falls back
     * to the defaults shown, including the shared ApiClient.JSON_DEFAULT serializer.
     */
    constructor(
        baseUrl: String = "https://app-api.sensorvendor.example/v1",
        httpClientEngine: HttpClientEngine? = null,
        httpClientConfig: ((HttpClientConfig<*>) -> Unit)? = null,
        jsonSerializer: Json = ApiClient.JSON_DEFAULT,
    ) : super(baseUrl, httpClientEngine, httpClientConfig, jsonSerializer)

    /**
     * Reuses an HttpClient the caller already configured, so engine and plugins are left to that
     * client.
     */
    constructor(
        baseUrl: String,
        httpClient: HttpClient
    ) : super(baseUrl, httpClient)

    /**
     * Create or update segment
     * Creates or updates a segment for a specified account.
     *
     * @param accountId 
     * @param segmentId 
     * @param addOrUpdateSegmentRequest (optional)
     * @return [AddOrUpdateSegmentResponse]
     */
    open suspend fun createOrUpdateSegment(accountId: kotlin.String, segmentId: kotlin.String, addOrUpdateSegmentRequest: AddOrUpdateSegmentRequest? = null): HttpResponse<AddOrUpdateSegmentResponse> {
        // The single name in this list is the scheme the base class is asked to apply, matching
        // requiresAuthentication = true below.
        val localVariableAuthNames = listOf("AirthingsOAuth2")

        // Stays empty here: this endpoint takes all its inputs in the path and body.
        val localVariableQuery = mutableMapOf<kotlin.String, List<kotlin.String?>>()

        val localVariableHeaders = mutableMapOf<String, String>()

        // Placeholders are replaced by plain string substitution with no escaping in this code,
        // e.g. accountId "a1" and segmentId "s2" give "/accounts/a1/segments/s2".
        val localVariableConfig = RequestConfig<Any?>(
            method = RequestMethod.PUT,
            path = "/accounts/{accountId}/segments/{segmentId}".replace("{"+"accountId"+"}", "$accountId").replace("{"+"segmentId"+"}", "$segmentId"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = true,
        )

        // May be null, since the request argument defaults to null; that value is handed to
        // jsonRequest as is.
        val localVariableBody = addOrUpdateSegmentRequest

        // jsonRequest, unlike the request used by the read methods, receives a typed model body
        // rather than EmptyContent.
        val localVarResponse = jsonRequest(
            localVariableConfig,
            localVariableBody,
            localVariableAuthNames
        )

        // If typeOf throws, the catch leaves the Kotlin type null so that TypeInfo still carries
        // the class for decoding the body.
        return HttpResponse<AddOrUpdateSegmentResponse>(localVarResponse, TypedBodyProvider(TypeInfo(
            AddOrUpdateSegmentResponse::class,
            try { typeOf<AddOrUpdateSegmentResponse>() } catch (_: Throwable) { null }
        )))
    }

    /**
     * List segments
     * Retrieves a list of segments for a specified account.
     *
     * @param accountId 
     * @param showInactive Whether inactive segments are listed as well (optional, default to false)
     * @param limit The maximum number of segments (default to 1000)
     * @param offset The number of segments to skip (default to 0)
     * @return [SegmentsResponse]
     */
    open suspend fun getSegments(accountId: kotlin.String, showInactive: kotlin.Boolean? = false, limit: kotlin.Int? = 1000, offset: kotlin.Int? = 0): HttpResponse<SegmentsResponse> {
        // Empty, matching requiresAuthentication = false, so no auth scheme is named for this
        // call.
        val localVariableAuthNames = listOf<String>()

        // Only non-null arguments become query keys, inserted in the order shown; with the
        // defaults the query is showInactive=false, limit=1000, offset=0, and passing null for one
        // omits that key entirely.
        val localVariableQuery = mutableMapOf<kotlin.String, List<kotlin.String?>>()
                .apply {
                    if (showInactive != null) {
                        put("showInactive", listOf(showInactive.toString()))
                    }
                    if (limit != null) {
                        put("limit", listOf(limit.toString()))
                    }
                    if (offset != null) {
                        put("offset", listOf(offset.toString()))
                    }
                }

        val localVariableHeaders = mutableMapOf<String, String>()

        // Only accountId goes into the path; paging and filtering travel in the query map built
        // above.
        val localVariableConfig = RequestConfig<Any?>(
            method = RequestMethod.GET,
            path = "/accounts/{accountId}/segments".replace("{"+"accountId"+"}", "$accountId"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        // A GET carries no payload, so the empty body object is sent instead of null.
        val localVariableBody = EmptyContent

        val localVarResponse = request(
            localVariableConfig,
            localVariableBody,
            localVariableAuthNames
        )

        // Same lazy typed wrapping as the other methods, here for SegmentsResponse.
        return HttpResponse<SegmentsResponse>(localVarResponse, TypedBodyProvider(TypeInfo(
            SegmentsResponse::class,
            try { typeOf<SegmentsResponse>() } catch (_: Throwable) { null }
        )))
    }

    /**
     * List segment samples
     * Retrieves sensor data (samples) from a specified segment for a specified time range.
     *
     * @param segmentId 
     * @param start Defines the first datetime of the time range. (optional)
     * @param end Defines the last datetime of the time range. (optional)
     * @param pageSize The maximum number of items in a page (optional)
     * @param resolution The number of seconds between consecutive samples. (optional)
     * @param cursor A cursor for use in pagination. (optional)
     * @param userGroupId Only samples from members of this group are returned. (optional)
     * @return [SamplesResponse]
     */
    open suspend fun segmentSampleHistory(segmentId: kotlin.String, start: kotlin.String? = null, end: kotlin.String? = null, pageSize: kotlin.Int? = null, resolution: kotlin.String? = null, cursor: kotlin.String? = null, userGroupId: kotlin.String? = null): HttpResponse<SamplesResponse> {
        // No auth names, consistent with requiresAuthentication = false below.
        val localVariableAuthNames = listOf<String>()

        // All six filters default to null, so a bare call sends no query at all; e.g. pageSize 50
        // with cursor "c" yields only pageSize=50 and cursor=c.
        val localVariableQuery = mutableMapOf<kotlin.String, List<kotlin.String?>>()
                .apply {
                    if (start != null) {
                        put("start", listOf(start.toString()))
                    }
                    if (end != null) {
                        put("end", listOf(end.toString()))
                    }
                    if (pageSize != null) {
                        put("pageSize", listOf(pageSize.toString()))
                    }
                    if (resolution != null) {
                        put("resolution", listOf(resolution.toString()))
                    }
                    if (cursor != null) {
                        put("cursor", listOf(cursor.toString()))
                    }
                    if (userGroupId != null) {
                        put("userGroupId", listOf(userGroupId.toString()))
                    }
                }

        val localVariableHeaders = mutableMapOf<String, String>()

        // Keyed by segmentId alone, without an account in the path, unlike the two account-scoped
        // calls above.
        val localVariableConfig = RequestConfig<Any?>(
            method = RequestMethod.GET,
            path = "/segments/{segmentId}/samples".replace("{"+"segmentId"+"}", "$segmentId"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        // Empty body for the GET, as in getSegments.
        val localVariableBody = EmptyContent

        val localVarResponse = request(
            localVariableConfig,
            localVariableBody,
            localVariableAuthNames
        )

        // Decodes to SamplesResponse, the same model returned by segmentSampleHistoryDeprecated.
        return HttpResponse<SamplesResponse>(localVarResponse, TypedBodyProvider(TypeInfo(
            SamplesResponse::class,
            try { typeOf<SamplesResponse>() } catch (_: Throwable) { null }
        )))
    }

    /**
     * Retrieves samples of a specified segment from the mold-risk-samples endpoint.
     * Takes the same parameters as [segmentSampleHistory].
     *
     * @return [SamplesResponse]
     */
    open suspend fun segmentSampleHistoryDeprecated(segmentId: kotlin.String, start: kotlin.String? = null, end: kotlin.String? = null, pageSize: kotlin.Int? = null, resolution: kotlin.String? = null, cursor: kotlin.String? = null, userGroupId: kotlin.String? = null): HttpResponse<SamplesResponse> {
        // Auth, query and response handling mirror segmentSampleHistory step for step; only the
        // path segment after the segment id differs.
        val localVariableAuthNames = listOf<String>()

        // Same null-skipping rule and key names as segmentSampleHistory, so both endpoints accept
        // identical filters.
        val localVariableQuery = mutableMapOf<kotlin.String, List<kotlin.String?>>()
                .apply {
                    if (start != null) {
                        put("start", listOf(start.toString()))
                    }
                    if (end != null) {
                        put("end", listOf(end.toString()))
                    }
                    if (pageSize != null) {
                        put("pageSize", listOf(pageSize.toString()))
                    }
                    if (resolution != null) {
                        put("resolution", listOf(resolution.toString()))
                    }
                    if (cursor != null) {
                        put("cursor", listOf(cursor.toString()))
                    }
                    if (userGroupId != null) {
                        put("userGroupId", listOf(userGroupId.toString()))
                    }
                }

        val localVariableHeaders = mutableMapOf<String, String>()

        // Targets the mold-risk-samples path while the rest of the request config is identical to
        // segmentSampleHistory.
        val localVariableConfig = RequestConfig<Any?>(
            method = RequestMethod.GET,
            path = "/segments/{segmentId}/mold-risk-samples".replace("{"+"segmentId"+"}", "$segmentId"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        val localVariableBody = EmptyContent

        val localVarResponse = request(
            localVariableConfig,
            localVariableBody,
            localVariableAuthNames
        )

        // Shares the SamplesResponse model, so callers can treat results from both sample
        // endpoints the same way.
        return HttpResponse<SamplesResponse>(localVarResponse, TypedBodyProvider(TypeInfo(
            SamplesResponse::class,
            try { typeOf<SamplesResponse>() } catch (_: Throwable) { null }
        )))
    }
}
