/*
 * Exposes the device-related HTTP endpoints of a remote service as suspend functions on a subclass
 * of ApiClient. Every endpoint method follows the same sequence: it builds an empty auth-name
 * list, a body (the request model or EmptyContent), a query map filled only from non-null optional
 * arguments, and an empty header map. It packs these into a RequestConfig with the HTTP verb and a
 * path whose {accountId} and {serialNumber} placeholders are filled in. It then hands the request
 * to the inherited jsonRequest when there is a model body, or to request when there is not, and
 * wraps the raw result in HttpResponse with a TypedBodyProvider built from typeInfo of the
 * expected response type. The methods keep no state of their own; each call builds its request
 * from local values only.
 */
package com.cymetor.openapiApp2.ktor

import com.cymetor.openapiApp2.ktor.infrastructure.ApiClient
import com.cymetor.openapiApp2.ktor.infrastructure.HttpResponse
import com.cymetor.openapiApp2.ktor.infrastructure.RequestConfig
import com.cymetor.openapiApp2.ktor.infrastructure.RequestMethod
import com.cymetor.openapiApp2.ktor.infrastructure.TypedBodyProvider
import com.cymetor.openapiApp2.model.AddDeviceRequest
import com.cymetor.openapiApp2.model.AddDeviceResponse
import com.cymetor.openapiApp2.model.CurrentValuesResponse
import com.cymetor.openapiApp2.model.DeviceAvailabilityRequest
import com.cymetor.openapiApp2.model.DeviceAvailabilityResponse
import com.cymetor.openapiApp2.model.DeviceConnectivityChangeRequest
import com.cymetor.openapiApp2.model.DeviceSetupRequest
import com.cymetor.openapiApp2.model.DeviceSetupResponse
import com.cymetor.openapiApp2.model.GetSamplesForDeviceResponse
import com.cymetor.openapiApp2.model.LocationDevicesResponse
import com.cymetor.openapiApp2.model.SleepConditionResponse
import com.cymetor.openapiApp2.model.SleepScheduleResponse
import com.cymetor.openapiApp2.model.UpdateSleepScheduleRequest

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.utils.EmptyContent
import io.ktor.util.reflect.typeInfo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * The class and every endpoint method are open, so a subclass can override single endpoints. The
 * class itself only assembles requests and leaves sending them to the jsonRequest and request
 * methods it inherits.
 */
open class DevicesApi : ApiClient {

    /**
     * Lets ApiClient build its own HttpClient from an optional engine and configuration block.
     * With no arguments, the base URL defaults to the host shown and the shared
     * ApiClient.JSON_DEFAULT serializer is used.
     */
    constructor(
        baseUrl: String = "https://api.example",
        httpClientEngine: HttpClientEngine? = null,
        httpClientConfig: ((HttpClientConfig<*>) -> Unit)? = null,
        jsonSerializer: Json = ApiClient.JSON_DEFAULT
    ) : super(baseUrl = baseUrl, httpClientEngine = httpClientEngine, httpClientConfig = httpClientConfig, jsonSerializer = jsonSerializer)

    /**
     * Reuses an HttpClient the caller has already built. No engine, configuration block or Json
     * serializer is passed on to ApiClient from this constructor.
     */
    constructor(
        baseUrl: String,
        httpClient: HttpClient
    ) : super(baseUrl = baseUrl, httpClient = httpClient)

    /**
     * Add device
     * 
     * @param accountId The account id.
     * @param addDeviceRequest The device to add.
     * @return AddDeviceResponse
     */
    @Suppress("UNCHECKED_CAST")
    open suspend fun addDevice(accountId: String, addDeviceRequest: AddDeviceRequest) : HttpResponse<AddDeviceResponse> {
        // The empty list names no auth schemes, which matches requiresAuthentication = false in
        // the config below; every method in this class uses the same pair.
        val localVariableAuthNames = listOf<String>()
        // Typed as Any? so the request model fits the RequestConfig<Any?> and the body parameter
        // of jsonRequest.
        val localVariableBody: kotlin.Any? = addDeviceRequest
        // Stays empty because this endpoint takes no query parameters, but RequestConfig still
        // needs a map.
        val localVariableQuery: MutableMap<kotlin.String, List<kotlin.String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf()

        // The placeholder is swapped by plain text replacement. For example, accountId "a1" gives
        // /accounts/a1/devices. Any character in the id, including '/', is inserted into the path
        // unchanged at this step.
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            RequestMethod.POST,
            "/accounts/{accountId}/devices".replace("{"+"accountId"+"}", "$accountId"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        // jsonRequest is used because this call carries a model body. The TypedBodyProvider ties
        // the response body to AddDeviceResponse through its runtime type info.
        return HttpResponse(
            jsonRequest(
                localVariableConfig,
                localVariableBody,
                localVariableAuthNames
            ),
            TypedBodyProvider<AddDeviceResponse>(typeInfo<AddDeviceResponse>())
        )
    }

    /**
     * Delete device&#39;s pending configuration
     * 
     * @param accountId The account id.
     * @param serialNumber serial number
     * @return kotlin.String
     */
    @Suppress("UNCHECKED_CAST")
    open suspend fun deleteDesiredDeviceConfiguration(accountId: String, serialNumber: String) : HttpResponse<kotlin.String> {
        val localVariableAuthNames = listOf<String>()
        // EmptyContent marks a request with no body, which is why this method calls request rather
        // than jsonRequest.
        val localVariableBody = EmptyContent
// No query parameters are sent for this endpoint.
val localVariableQuery: MutableMap<kotlin.String, List<kotlin.String>> = mutableMapOf<kotlin.String, List<kotlin.String>>()

        
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf<kotlin.String, kotlin.String>()

        // Both placeholders are replaced in turn. For example, accountId "a1" and serialNumber
        // "123" give /accounts/a1/devices/123/desired-configuration. Only the pending
        // configuration is targeted here, not the device itself, which unpairDevice deletes.
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            RequestMethod.DELETE,
            "/accounts/{accountId}/devices/{serialNumber}/desired-configuration".replace("{"+"accountId"+"}", "$accountId").replace("{"+"serialNumber"+"}", "$serialNumber"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        // The response body is typed as a plain String, not a model class.
        return HttpResponse(
            request(
                localVariableConfig,
                localVariableBody,
                localVariableAuthNames
            ),
            TypedBodyProvider<kotlin.String>(typeInfo<kotlin.String>())
        )
    }

    /**
     * Get recent current sensor values of all devices
     * 
     * @param accountId The account id.
     * @param includeHourlyAverages If true, include the latest hour average values.
     * @param includeVirtualSensors If true, include virtual sensors&#39; data.
     * @param includeRadonLTA If true, include the Long Term Average Radon value.
     * @param includeDaysUntilCalibrated If true, include the &#x60;DaysUntilCalibrated&#x60; value.
     * @return CurrentValuesResponse
     */
    @Suppress("UNCHECKED_CAST")
    open suspend fun getCurrentValues(accountId: String, includeHourlyAverages: kotlin.Boolean? = false, includeVirtualSensors: kotlin.Boolean? = false, includeRadonLTA: kotlin.Boolean? = false, includeDaysUntilCalibrated: kotlin.Boolean? = false) : HttpResponse<CurrentValuesResponse> {
        val localVariableAuthNames = listOf<String>()
        val localVariableBody = EmptyContent
// Each flag below defaults to false rather than null, so a call that omits them still sends all
// four parameters with the value false. Only an explicit null leaves a parameter out of the query.
val localVariableQuery: MutableMap<kotlin.String, List<kotlin.String>> = mutableMapOf<kotlin.String, List<kotlin.String>>()
    if (includeHourlyAverages != null) {
        // The Boolean is sent as its string form in a one-element list. For example, true gives
        // includeHourlyAverages=true.
        localVariableQuery["includeHourlyAverages"] = listOf("$includeHourlyAverages")
    }
        if (includeVirtualSensors != null) {
        localVariableQuery["includeVirtualSensors"] = listOf("$includeVirtualSensors")
    }
        if (includeRadonLTA != null) {
        // The casing of the key is kept exactly as written, with "LTA" in capitals, since keys are
        // matched as text.
        localVariableQuery["includeRadonLTA"] = listOf("$includeRadonLTA")
    }
        if (includeDaysUntilCalibrated != null) {
        // The last optional flag follows the same rule: null omits it, and any other value is
        // stringified.
        localVariableQuery["includeDaysUntilCalibrated"] = listOf("$includeDaysUntilCalibrated")
    }
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf<kotlin.String, kotlin.String>()

        // A GET on an account-wide path with no serial number, so the response covers the
        // account's devices rather than a single one.
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            RequestMethod.GET,
            "/accounts/{accountId}/devices/current-values".replace("{"+"accountId"+"}", "$accountId"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        // This is a bodiless GET, so it goes through request with the EmptyContent body.
        return HttpResponse(
            request(
                localVariableConfig,
                localVariableBody,
                localVariableAuthNames
            ),
            TypedBodyProvider<CurrentValuesResponse>(typeInfo<CurrentValuesResponse>())
        )
    }

    /**
     * Get device&#39;s availability
     * Get a set of devices&#39; availability.
     * @param deviceAvailabilityRequest List of device identifiers.
     * @return DeviceAvailabilityResponse
     */
    @Suppress("UNCHECKED_CAST")
    open suspend fun getDeviceAvailability(deviceAvailabilityRequest: DeviceAvailabilityRequest) : HttpResponse<DeviceAvailabilityResponse> {
        val localVariableAuthNames = listOf<String>()
        // Carries the list of device identifiers, so even this lookup is sent as a POST with a
        // JSON body.
        val localVariableBody: kotlin.Any? = deviceAvailabilityRequest
val localVariableQuery: MutableMap<kotlin.String, List<kotlin.String>> = mutableMapOf<kotlin.String, List<kotlin.String>>()

        
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf<kotlin.String, kotlin.String>()

        // The only path in the class without placeholders; it sits under /system and is not scoped
        // to an account.
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            RequestMethod.POST,
            "/system/device-availability",
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        // jsonRequest is used because of the model body, even though the call only reads
        // availability.
        return HttpResponse(
            jsonRequest(
                localVariableConfig,
                localVariableBody,
                localVariableAuthNames
            ),
            TypedBodyProvider<DeviceAvailabilityResponse>(typeInfo<DeviceAvailabilityResponse>())
        )
    }

    /**
     * Get devices metadata
     * Returns the metadata of all devices at the specified account.
     * @param accountId The account id.
     * @return LocationDevicesResponse
     */
    @Suppress("UNCHECKED_CAST")
    open suspend fun getDeviceMetadata(accountId: String) : HttpResponse<LocationDevicesResponse> {
        val localVariableAuthNames = listOf<String>()
        val localVariableBody = EmptyContent
val localVariableQuery: MutableMap<kotlin.String, List<kotlin.String>> = mutableMapOf<kotlin.String, List<kotlin.String>>()

        
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf<kotlin.String, kotlin.String>()

        // The metadata lives under /metadata/devices rather than under /devices, so this path
        // differs in shape from the other account paths.
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            RequestMethod.GET,
            "/accounts/{accountId}/metadata/devices".replace("{"+"accountId"+"}", "$accountId"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        // Decoded into LocationDevicesResponse, which despite its name is what this account-scoped
        // call returns.
        return HttpResponse(
            request(
                localVariableConfig,
                localVariableBody,
                localVariableAuthNames
            ),
            TypedBodyProvider<LocationDevicesResponse>(typeInfo<LocationDevicesResponse>())
        )
    }

    /**
     * Get device&#39;s setup status
     * 
     * @param accountId The account id.
     * @param serialNumber The device&#39;s serial number.
     * @return DeviceSetupResponse
     */
    @Suppress("UNCHECKED_CAST")
    open suspend fun getDeviceSetupStatus(accountId: String, serialNumber: String) : HttpResponse<DeviceSetupResponse> {
        val localVariableAuthNames = listOf<String>()
        val localVariableBody = EmptyContent
val localVariableQuery: MutableMap<kotlin.String, List<kotlin.String>> = mutableMapOf<kotlin.String, List<kotlin.String>>()

        
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf<kotlin.String, kotlin.String>()

        // The GET counterpart of updateDeviceSetupStatus, on the same /setup path and with the
        // same DeviceSetupResponse type.
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            RequestMethod.GET,
            "/accounts/{accountId}/devices/{serialNumber}/setup".replace("{"+"accountId"+"}", "$accountId").replace("{"+"serialNumber"+"}", "$serialNumber"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        // No body and no query parameters are sent, so only the two path values select what is
        // returned.
        return HttpResponse(
            request(
                localVariableConfig,
                localVariableBody,
                localVariableAuthNames
            ),
            TypedBodyProvider<DeviceSetupResponse>(typeInfo<DeviceSetupResponse>())
        )
    }

    /**
     * Get samples of a device
     * Retrieves samples from the device in the specified resolution with respect to the given filtering options.
     * @param accountId The account id.
     * @param serialNumber The serial number of the device.
     * @param since Start of the time frame.
     * @param until End of the time frame.
     * @param resolution The desired granularity of the data.
     * @param segmentFilter The desired segment of the sample data to return.
     * @return GetSamplesForDeviceResponse
     */
    @Suppress("UNCHECKED_CAST")
    open suspend fun getSamplesForDevice(accountId: String, serialNumber: String, since: kotlin.String?, until: kotlin.String?, resolution: ResolutionGetSamplesForDevice?, segmentFilter: kotlin.String? = null) : HttpResponse<GetSamplesForDeviceResponse> {
        val localVariableAuthNames = listOf<String>()
        val localVariableBody = EmptyContent
// since, until and resolution have no default, so callers must name them, but null is still
// accepted and drops that parameter. segmentFilter defaults to null and is sent only when given.
val localVariableQuery: MutableMap<kotlin.String, List<kotlin.String>> = mutableMapOf<kotlin.String, List<kotlin.String>>()
    if (since != null) {
        // Time values are forwarded as the caller wrote them; this method neither parses their
        // format nor checks that since comes before until.
        localVariableQuery["since"] = listOf("$since")
    }
        if (until != null) {
        localVariableQuery["until"] = listOf("$until")
    }
        if (resolution != null) {
        // The enum's value field is sent, not its name. The two match for every constant, so, for
        // example, FOUR_HOURS sends resolution=FOUR_HOURS.
        localVariableQuery["resolution"] = listOf("${resolution.value}")
    }
        if (segmentFilter != null) {
        // The filter string is passed through unchanged; this method does not check it against any
        // set of allowed segments.
        localVariableQuery["segmentFilter"] = listOf("$segmentFilter")
    }
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf<kotlin.String, kotlin.String>()

        // For example, accountId "a1" and serialNumber "123" give
        // /accounts/a1/devices/123/samples, with the filters added as query parameters.
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            RequestMethod.GET,
            "/accounts/{accountId}/devices/{serialNumber}/samples".replace("{"+"accountId"+"}", "$accountId").replace("{"+"serialNumber"+"}", "$serialNumber"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        return HttpResponse(
            request(
                localVariableConfig,
                localVariableBody,
                localVariableAuthNames
            ),
            TypedBodyProvider<GetSamplesForDeviceResponse>(typeInfo<GetSamplesForDeviceResponse>())
        )
    }

    /**
     * Get sleep state for device
     * Retrieves the sleep state indication for the given time frame.
     * @param accountId The account id.
     * @param serialNumber The serial number of the device.
     * @param beginTime Start of the request frame.
     * @param endTime End of the request frame.
     * @return SleepConditionResponse
     */
    @Suppress("UNCHECKED_CAST")
    open suspend fun getSleepCondition(accountId: String, serialNumber: String, beginTime: kotlin.String?, endTime: kotlin.String?) : HttpResponse<SleepConditionResponse> {
        val localVariableAuthNames = listOf<String>()
        val localVariableBody = EmptyContent
val localVariableQuery: MutableMap<kotlin.String, List<kotlin.String>> = mutableMapOf<kotlin.String, List<kotlin.String>>()
    // beginTime and endTime work like since and until in getSamplesForDevice: they are required as
    // arguments, nullable, and omitted from the query when null.
    if (beginTime != null) {
        localVariableQuery["beginTime"] = listOf("$beginTime")
    }
        if (endTime != null) {
        // Like beginTime, the value is sent as given, without parsing.
        localVariableQuery["endTime"] = listOf("$endTime")
    }
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf<kotlin.String, kotlin.String>()

        // Shares the /sleep prefix with the schedule endpoints, but reads a condition for a time
        // frame rather than a stored schedule.
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            RequestMethod.GET,
            "/accounts/{accountId}/devices/{serialNumber}/sleep/condition".replace("{"+"accountId"+"}", "$accountId").replace("{"+"serialNumber"+"}", "$serialNumber"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        return HttpResponse(
            request(
                localVariableConfig,
                localVariableBody,
                localVariableAuthNames
            ),
            TypedBodyProvider<SleepConditionResponse>(typeInfo<SleepConditionResponse>())
        )
    }

    /**
     * Get sleep schedule for device
     * Retrieves the sleep mode schedule set for the device.
     * @param accountId The account id.
     * @param serialNumber The serial number of the device.
     * @return SleepScheduleResponse
     */
    @Suppress("UNCHECKED_CAST")
    open suspend fun getSleepSchedule(accountId: String, serialNumber: String) : HttpResponse<SleepScheduleResponse> {
        val localVariableAuthNames = listOf<String>()
        val localVariableBody = EmptyContent
val localVariableQuery: MutableMap<kotlin.String, List<kotlin.String>> = mutableMapOf<kotlin.String, List<kotlin.String>>()

        
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf<kotlin.String, kotlin.String>()

        // The same path as updateSleepSchedule; only the verb, GET here and PUT there, decides
        // whether the schedule is read or replaced.
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            RequestMethod.GET,
            "/accounts/{accountId}/devices/{serialNumber}/sleep/schedule".replace("{"+"accountId"+"}", "$accountId").replace("{"+"serialNumber"+"}", "$serialNumber"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        // Decoded into SleepScheduleResponse, whereas the PUT on this path yields Unit.
        return HttpResponse(
            request(
                localVariableConfig,
                localVariableBody,
                localVariableAuthNames
            ),
            TypedBodyProvider<SleepScheduleResponse>(typeInfo<SleepScheduleResponse>())
        )
    }

    /**
     * Request change to connectivity state for device
     * Sets the desired connectivity state of the device.
     * @param accountId The account id.
     * @param serialNumber The serial number of the device.
     * @param deviceConnectivityChangeRequest 
     * @return Unit
     */
    @Suppress("UNCHECKED_CAST")
    open suspend fun putDesiredConnectivity(accountId: String, serialNumber: String, deviceConnectivityChangeRequest: DeviceConnectivityChangeRequest): HttpResponse<Unit> {
        val localVariableAuthNames = listOf<String>()
        // The desired connectivity state is sent as the JSON body; the path names only the device
        // it applies to.
        val localVariableBody: kotlin.Any? = deviceConnectivityChangeRequest
val localVariableQuery: MutableMap<kotlin.String, List<kotlin.String>> = mutableMapOf<kotlin.String, List<kotlin.String>>()

        
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf<kotlin.String, kotlin.String>()

        // PUT on /connectivity, so the request model replaces the desired state rather than adding
        // to it.
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            RequestMethod.PUT,
            "/accounts/{accountId}/devices/{serialNumber}/connectivity".replace("{"+"accountId"+"}", "$accountId").replace("{"+"serialNumber"+"}", "$serialNumber"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        // Typed as Unit: the caller gets the status and headers through HttpResponse, but no model
        // is expected in the body.
        return HttpResponse(
            jsonRequest(
                localVariableConfig,
                localVariableBody,
                localVariableAuthNames
            ),
            TypedBodyProvider<Unit>(typeInfo<Unit>())
        )
    }

    /**
     * Unpair device
     * Delete a device at an existing account.
     * @param accountId The account id.
     * @param serialNumber The serial number of the device.
     * @return kotlin.String
     */
    @Suppress("UNCHECKED_CAST")
    open suspend fun unpairDevice(accountId: String, serialNumber: String) : HttpResponse<kotlin.String> {
        val localVariableAuthNames = listOf<String>()
        val localVariableBody = EmptyContent
val localVariableQuery: MutableMap<kotlin.String, List<kotlin.String>> = mutableMapOf<kotlin.String, List<kotlin.String>>()

        
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf<kotlin.String, kotlin.String>()

        // DELETE on the device path itself, with no suffix. The sibling delete in
        // deleteDesiredDeviceConfiguration adds /desired-configuration and so targets only the
        // pending configuration.
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            RequestMethod.DELETE,
            "/accounts/{accountId}/devices/{serialNumber}".replace("{"+"accountId"+"}", "$accountId").replace("{"+"serialNumber"+"}", "$serialNumber"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        // Like deleteDesiredDeviceConfiguration, the body is typed as a plain String.
        return HttpResponse(
            request(
                localVariableConfig,
                localVariableBody,
                localVariableAuthNames
            ),
            TypedBodyProvider<kotlin.String>(typeInfo<kotlin.String>())
        )
    }

    /**
     * Update device&#39;s setup status
     * 
     * @param accountId The account id.
     * @param serialNumber The device&#39;s serial number.
     * @param deviceSetupRequest 
     * @return DeviceSetupResponse
     */
    @Suppress("UNCHECKED_CAST")
    open suspend fun updateDeviceSetupStatus(accountId: String, serialNumber: String, deviceSetupRequest: DeviceSetupRequest): HttpResponse<DeviceSetupResponse> {
        val localVariableAuthNames = listOf<String>()
        // The new setup state travels as the JSON body; the response reuses the same
        // DeviceSetupResponse type as the GET on this path.
        val localVariableBody: kotlin.Any? = deviceSetupRequest
val localVariableQuery: MutableMap<kotlin.String, List<kotlin.String>> = mutableMapOf<kotlin.String, List<kotlin.String>>()

        
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf<kotlin.String, kotlin.String>()

        // PUT on the same /setup path that getDeviceSetupStatus reads with GET.
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            RequestMethod.PUT,
            "/accounts/{accountId}/devices/{serialNumber}/setup".replace("{"+"accountId"+"}", "$accountId").replace("{"+"serialNumber"+"}", "$serialNumber"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        return HttpResponse(
            jsonRequest(
                localVariableConfig,
                localVariableBody,
                localVariableAuthNames
            ),
            TypedBodyProvider<DeviceSetupResponse>(typeInfo<DeviceSetupResponse>())
        )
    }

    /**
     * Update sleep schedule for device
     * Updates the sleep mode schedule of the device.
     * @param accountId The account id.
     * @param serialNumber The serial number of the device.
     * @param updateSleepScheduleRequest 
     * @return Unit
     */
    @Suppress("UNCHECKED_CAST")
    open suspend fun updateSleepSchedule(accountId: String, serialNumber: String, updateSleepScheduleRequest: UpdateSleepScheduleRequest): HttpResponse<Unit> {
        val localVariableAuthNames = listOf<String>()
        // The full schedule is sent as the body, and the PUT verb replaces the stored schedule as
        // a whole.
        val localVariableBody: kotlin.Any? = updateSleepScheduleRequest
val localVariableQuery: MutableMap<kotlin.String, List<kotlin.String>> = mutableMapOf<kotlin.String, List<kotlin.String>>()

        
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf<kotlin.String, kotlin.String>()

        // The same path that getSleepSchedule reads.
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            RequestMethod.PUT,
            "/accounts/{accountId}/devices/{serialNumber}/sleep/schedule".replace("{"+"accountId"+"}", "$accountId").replace("{"+"serialNumber"+"}", "$serialNumber"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        // Returns Unit like putDesiredConnectivity; to see the stored schedule afterwards, call
        // getSleepSchedule.
        return HttpResponse(
            jsonRequest(
                localVariableConfig,
                localVariableBody,
                localVariableAuthNames
            ),
            TypedBodyProvider<Unit>(typeInfo<Unit>())
        )
    }

    /**
     * Resolution of the samples returned by getSamplesForDevice.
     *
     * Values: FULL,HOUR,FOUR_HOURS,DAY,WEEK,THREE_DAYS
     */
    @Serializable
    enum class ResolutionGetSamplesForDevice(val value: kotlin.String) {
        /**
         * Each SerialName equals the value field, so kotlinx.serialization and the query string in
         * getSamplesForDevice produce the same text for a constant.
         */
        @SerialName(value = "FULL") FULL("FULL"),
        @SerialName(value = "HOUR") HOUR("HOUR"),
        @SerialName(value = "FOUR_HOURS") FOUR_HOURS("FOUR_HOURS"),
        @SerialName(value = "DAY") DAY("DAY"),
        @SerialName(value = "WEEK") WEEK("WEEK"),
        /**
         * The declaration order is not sorted by duration, since THREE_DAYS comes after WEEK; no
         * code here depends on ordinal or order.
         */
        @SerialName(value = "THREE_DAYS") THREE_DAYS("THREE_DAYS");
    }

}
