/*
 * Fetches the samples of one device in one account through a single GET, with the account and
 * serial number placed in the path and the optional filters sent as query parameters.
 * getSamplesForDevice builds the query map, fills the path template and passes both to the
 * inherited request helper with no auth names. It then wraps the reply in an HttpResponse typed to
 * GetSamplesForDeviceResponse. The nested enum limits the resolution filter to a fixed set of
 * strings.
 */
package com.cymetor.openapiApp2.ktor

import com.cymetor.openapiApp2.ktor.infrastructure.ApiClient
import com.cymetor.openapiApp2.ktor.infrastructure.BodyProvider
import com.cymetor.openapiApp2.ktor.infrastructure.HttpResponse
import com.cymetor.openapiApp2.ktor.infrastructure.RequestConfig
import com.cymetor.openapiApp2.ktor.infrastructure.RequestMethod
import com.cymetor.openapiApp2.ktor.infrastructure.TypedBodyProvider
import com.cymetor.openapiApp2.model.GetSamplesForDeviceResponse
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.utils.EmptyContent
import io.ktor.util.reflect.typeInfo
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

open class SamplesApi : ApiClient {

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
    * @param accountId
    * @param serialNumber
    * @param since  (optional)
    * @param until  (optional)
    * @param resolution  (optional)
    * @param segmentFilter  (optional)
    * @return GetSamplesForDeviceResponse
    */
    open suspend fun getSamplesForDevice(accountId: kotlin.String, serialNumber: kotlin.String, since: kotlin.String?, until: kotlin.String?, resolution: ResolutionGetSamplesForDevice?, segmentFilter: kotlin.String? = null): HttpResponse<GetSamplesForDeviceResponse> {
        // since, until and resolution have no default, so callers must pass them, even as null;
        // only segmentFilter may be left out.
        val localVariableAuthNames = listOf<String>()

        val localVariableBody = EmptyContent
        // Only non-null filters are added, so passing null for all four sends no query parameters;
        // for example, since = "x" with the rest null yields the single entry since -> ["x"].
        val localVariableQuery = mutableMapOf<String, List<String>>()
            .apply {
                since?.apply { put("since", listOf(since.toString())) }
                until?.apply { put("until", listOf(until.toString())) }
                // The enum's value string is sent; for example, FOUR_HOURS is sent as FOUR_HOURS.
                resolution?.apply { put("resolution", listOf(resolution.value.toString())) }
                segmentFilter?.apply { put("segmentFilter", listOf(segmentFilter.toString())) }
            }
        val localVariableHeaders = mutableMapOf<String, String>()

        val localVariableConfig = RequestConfig<kotlin.Unit>(
            method = RequestMethod.GET,
            path = "/accounts/{accountId}/devices/{serialNumber}/samples".replace("{" + "accountId" + "}", "$accountId").replace("{" + "serialNumber" + "}", "$serialNumber"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        val localVariableResponse = request<Unit, kotlin.Unit>(
            requestConfig = localVariableConfig,
            body = localVariableBody,
            authNames = localVariableAuthNames,
        )

        val bodyConverter: BodyProvider<GetSamplesForDeviceResponse> = TypedBodyProvider(typeInfo<GetSamplesForDeviceResponse>())
        return HttpResponse(localVariableResponse, bodyConverter)
    }

    /**
     * Values: FULL, HOUR, FOUR_HOURS, DAY, WEEK, THREE_DAYS
     */
    @Serializable
    enum class ResolutionGetSamplesForDevice(val value: kotlin.String) {
        /**
         * Each value string equals its constant name, but the query uses the string, so renaming a
         * constant alone leaves the sent parameter unchanged.
         */
        FULL("FULL"),
        HOUR("HOUR"),
        FOUR_HOURS("FOUR_HOURS"),
        DAY("DAY"),
        WEEK("WEEK"),
        THREE_DAYS("THREE_DAYS");
    }
}
