/*
 * Wraps four device endpoints of a REST service as suspend functions built on ApiClient. Each
 * method builds a RequestConfig with the HTTP method, a path with its parameters filled in, an
 * empty header map and a query map. It then passes that config and a body to the inherited
 * jsonRequest when sending a request object, or to request with EmptyContent for GET calls. The
 * raw response is returned inside an HttpResponse, paired with a TypedBodyProvider that holds the
 * expected body type. Every call here sets requiresAuthentication to false and passes an empty
 * list of auth names.
 */
package com.cymetor.openapiApp.ktor

import com.cymetor.openapiApp.ktor.infrastructure.ApiClient
import com.cymetor.openapiApp.ktor.infrastructure.HttpResponse
import com.cymetor.openapiApp.ktor.infrastructure.RequestConfig
import com.cymetor.openapiApp.ktor.infrastructure.RequestMethod
import com.cymetor.openapiApp.ktor.infrastructure.TypedBodyProvider
import com.cymetor.openapiApp.model.BatteryLevelResponse
import com.cymetor.openapiApp.model.CheckForAvailabilityRequest
import com.cymetor.openapiApp.model.CheckForAvailabilityResponse
import com.cymetor.openapiApp.model.DevicesResponse
import com.cymetor.openapiApp.model.PairDeviceRequest

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.utils.EmptyContent
import io.ktor.util.reflect.typeInfo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

open class DevicesApi : ApiClient {

    /**
     * Builds a client from an optional engine and configuration hook. The default base URL and
     * ApiClient.JSON_DEFAULT serializer are passed straight to the superclass.
     */
    constructor(
        baseUrl: String = "https://api.example/v1",
        httpClientEngine: HttpClientEngine? = null,
        httpClientConfig: ((HttpClientConfig<*>) -> Unit)? = null,
        jsonSerializer: Json = ApiClient.JSON_DEFAULT,
    ) : super(baseUrl, httpClientEngine, httpClientConfig, jsonSerializer)

    /**
     * Uses an HttpClient the caller has already configured instead of creating one.
     */
    constructor(
        baseUrl: String,
        httpClient: HttpClient
    ) : super(baseUrl, httpClient)

    /**
     * @param checkForAvailabilityRequest  (optional)
     * @return CheckForAvailabilityResponse
     */
    open suspend fun checkForAvailability(checkForAvailabilityRequest: CheckForAvailabilityRequest? = null) : HttpResponse<CheckForAvailabilityResponse> {
        val localVariableAuthNames = listOf<String>()
        // The request may be null, and it is handed to jsonRequest as the body without being
        // changed.
        val localVariableBody: Any? = checkForAvailabilityRequest
        val localVariableQuery: MutableMap<String, List<String>>? = mutableMapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/system/device-availability",
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = false,
        )

        // jsonRequest is chosen here because this POST may carry a JSON body, while the GET
        // methods use request with EmptyContent.
        val localVarResponse = jsonRequest(
            localVariableConfig,
            body = localVariableBody,
            authNames = localVariableAuthNames,
        )

        // typeInfo captures the reified type CheckForAvailabilityResponse, so the provider has a
        // runtime description of the expected body.
        return HttpResponse(localVarResponse, TypedBodyProvider(typeInfo<CheckForAvailabilityResponse>()))
    }

    /**
     * @param accountId account id
     * @param serialNumber device serial number
     * @return BatteryLevelResponse
     */
    open suspend fun getBatteryLevel(accountId: String, serialNumber: String) : HttpResponse<BatteryLevelResponse> {
        val localVariableAuthNames = listOf<String>()
        // This GET carries no payload, so EmptyContent is passed instead of null.
        val localVariableBody = EmptyContent
        val localVariableQuery: MutableMap<String, List<String>>? = mutableMapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        // Path parameters are inserted by plain text replacement of the brace placeholders. For
        // example, accountId "a1" and serialNumber "S9" give
        // /accounts/a1/devices/S9/battery-level.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/accounts/{accountId}/devices/{serialNumber}/battery-level".replace("{accountId}", "$accountId").replace("{serialNumber}", "$serialNumber"),
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = false,
        )

        val localVarResponse = request(
            localVariableConfig,
            body = localVariableBody,
            authNames = localVariableAuthNames,
        )

        return HttpResponse(localVarResponse, TypedBodyProvider(typeInfo<BatteryLevelResponse>()))
    }

    /**
     * @param accountId account id
     * @param timespan  (optional)
     * @param limit  (optional, default to 10)
     * @param offset  (optional, default to 0)
     * @return DevicesResponse
     */
    open suspend fun getDevicesWithSensorValues(accountId: String, timespan: TimespanGetDevicesWithSensorValues? = null, limit: Int? = 10, offset: Int? = 0) : HttpResponse<DevicesResponse> {
        val localVariableAuthNames = listOf<String>()
        val localVariableBody = EmptyContent
        // A query entry is added only when its argument is non-null. With the defaults the query
        // is limit=10 and offset=0 with no timespan, and passing null for limit drops that key
        // entirely.
        val localVariableQuery: MutableMap<String, List<String>>? = mutableMapOf<String, List<String>>()
            .apply {
                // The constant's value string is sent, for example "24h" for _24H, not the Kotlin
                // constant name.
                timespan?.let { put("timespan", listOf(it.value)) }
                limit?.let { put("limit", listOf(it.toString())) }
                offset?.let { put("offset", listOf(it.toString())) }
            }
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/accounts/{accountId}/devices".replace("{accountId}", "$accountId"),
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = false,
        )

        val localVarResponse = request(
            localVariableConfig,
            body = localVariableBody,
            authNames = localVariableAuthNames,
        )

        return HttpResponse(localVarResponse, TypedBodyProvider(typeInfo<DevicesResponse>()))
    }

    /**
     * @param accountId account id
     * @param pairDeviceRequest  (optional)
     * @return Unit
     */
    open suspend fun registerDeviceDeprecated(accountId: String, pairDeviceRequest: PairDeviceRequest? = null) : HttpResponse<Unit> {
        val localVariableAuthNames = listOf<String>()
        val localVariableBody: Any? = pairDeviceRequest
        val localVariableQuery: MutableMap<String, List<String>>? = mutableMapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        // This uses the same path as getDevicesWithSensorValues, and only the POST method and
        // optional JSON body set it apart.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/accounts/{accountId}/devices".replace("{accountId}", "$accountId"),
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = false,
        )

        val localVarResponse = jsonRequest(
            localVariableConfig,
            body = localVariableBody,
            authNames = localVariableAuthNames,
        )

        // Unit is given as the body type, so no typed response payload is described for this call.
        return HttpResponse(localVarResponse, TypedBodyProvider(typeInfo<Unit>()))
    }

    /**
     * Each SerialName matches the constant's value, so serialization and the query parameter use
     * the same strings. Constant names start with an underscore because Kotlin identifiers cannot
     * begin with a digit.
     */
    @Serializable
    enum class TimespanGetDevicesWithSensorValues(val value: kotlin.String) {
        @SerialName(value = "latest") LATEST("latest"),
        @SerialName(value = "24h") _24H("24h"),
        @SerialName(value = "7d") _7D("7d"),
        @SerialName(value = "30d") _30D("30d"),
        @SerialName(value = "365d") _365D("365d");
    }
}
