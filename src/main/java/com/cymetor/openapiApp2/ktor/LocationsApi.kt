/*
 * Wraps five HTTP calls on an account's locations as suspend functions, each returning a typed
 * response wrapper. Every method follows the same sequence: it sets an empty list of auth names,
 * chooses a body, builds query and header maps, and fills a RequestConfig with the HTTP method and
 * a path whose placeholders are substituted. It then hands the config to the inherited request or
 * jsonRequest call. The create and update methods send their model object through jsonRequest,
 * while delete and the two reads send Ktor's EmptyContent through request. Each result is wrapped
 * in HttpResponse together with a TypedBodyProvider for the response class named in the signature.
 * The class declares no fields of its own, so everything it needs comes through the ApiClient
 * constructors.
 */
package com.cymetor.openapiApp2.ktor

import com.cymetor.openapiApp2.ktor.infrastructure.ApiClient
import com.cymetor.openapiApp2.ktor.infrastructure.HttpResponse
import com.cymetor.openapiApp2.ktor.infrastructure.RequestConfig
import com.cymetor.openapiApp2.ktor.infrastructure.RequestMethod
import com.cymetor.openapiApp2.ktor.infrastructure.TypedBodyProvider
import com.cymetor.openapiApp2.model.DeleteLocationResponse
import com.cymetor.openapiApp2.model.LocationResponse
import com.cymetor.openapiApp2.model.LocationToCreateRequest
import com.cymetor.openapiApp2.model.LocationToUpdateRequest
import com.cymetor.openapiApp2.model.LocationsResponse
import com.cymetor.openapiApp2.model.RfRegionResponse
import com.cymetor.openapiApp2.model.UpdateLocationResponse

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.utils.EmptyContent
import io.ktor.util.reflect.typeInfo

import kotlinx.serialization.json.Json

/**
 * Represents endpoints for Locations for an account given its unique ID.
 */
open class LocationsApi : ApiClient {

    /**
     * Builds the client from an optional engine and configuration block, using the default base
     * URL and ApiClient.JSON_DEFAULT when those arguments are omitted; all four values go straight
     * to the superclass.
     */
    constructor(
        baseUrl: String = "https://api.example",
        httpClientEngine: HttpClientEngine? = null,
        httpClientConfig: ((HttpClientConfig<*>) -> Unit)? = null,
        jsonSerializer: Json = ApiClient.JSON_DEFAULT
    ) : super(baseUrl, httpClientEngine, httpClientConfig, jsonSerializer)

    /**
     * For callers that already own an HttpClient; only the base URL and that client are passed on,
     * so no engine, config block or serializer can be supplied this way.
     */
    constructor(baseUrl: String, httpClient: HttpClient) : super(baseUrl, httpClient)

    /**
     *
     * Create a new Location for an account.
     * @param accountId Unique identifier of an account.
     * @param locationToCreateRequest Locations to create
     * @return HttpResponse<LocationResponse>
     */
    @Suppress("UNCHECKED_CAST")
    open suspend fun createLocation(accountId: kotlin.String, locationToCreateRequest: LocationToCreateRequest): HttpResponse<LocationResponse> {

        // No auth scheme names are listed, matching requiresAuthentication = false below; all five
        // methods in this class set both the same way.
        val localVariableAuthNames = listOf<String>()

        // The request model is not copied or changed here; it is handed to jsonRequest as the
        // body.
        val localVariableBody = locationToCreateRequest

        // Query values are lists so one key can carry several values; for this call the map stays
        // empty but RequestConfig still needs it.
        val localVariableQuery: MutableMap<kotlin.String, List<kotlin.String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<kotlin.String, String> = mutableMapOf()
        // The path template is filled by plain string replacement, and the value is inserted
        // without escaping in this code. For example, accountId "a1" turns
        // "/accounts/{accountId}/locations" into "/accounts/a1/locations".
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            method = RequestMethod.POST,
            path = "/accounts/{accountId}/locations".replace("{" + "accountId" + "}", "$accountId"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        // typeInfo is reified at the call site, so the provider carries the exact LocationResponse
        // type for decoding; the raw jsonRequest result and that provider together form the
        // returned HttpResponse.
        return HttpResponse(
            jsonRequest(
                localVariableConfig,
                body = localVariableBody,
                localVariableAuthNames
            ),
            TypedBodyProvider<LocationResponse>(typeInfo<LocationResponse>())
        )
    }

    /**
     * Removes a location from an account.
     * @param accountId Unique identifier of an account.
     * @param locationId Unique identifier of a location.
     * @return HttpResponse<DeleteLocationResponse>
     */
    @Suppress("UNCHECKED_CAST")
    open suspend fun deleteLocation(accountId: kotlin.String, locationId: kotlin.String): HttpResponse<DeleteLocationResponse> {

        val localVariableAuthNames = listOf<String>()

        // EmptyContent is Ktor's empty body object, so the DELETE carries no payload and goes
        // through request rather than jsonRequest.
        val localVariableBody = EmptyContent

        val localVariableQuery: MutableMap<kotlin.String, List<kotlin.String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<kotlin.String, String> = mutableMapOf()
        // Both placeholders are replaced in turn, accountId first: accountId "a1" and locationId
        // "7" give "/accounts/a1/locations/7".
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            method = RequestMethod.DELETE,
            path = "/accounts/{accountId}/locations/{locationId}".replace("{" + "accountId" + "}", "$accountId").replace("{" + "locationId" + "}", "$locationId"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        return HttpResponse(
            request(
                localVariableConfig,
                body = localVariableBody,
                localVariableAuthNames
            ),
            TypedBodyProvider<DeleteLocationResponse>(typeInfo<DeleteLocationResponse>())
        )
    }

    /**
     *
     * Returns all locations in an account
     * @param accountId Unique identifier of an account.
     * @param limit The numbers of items to return. The default is 10. (optional, default to 10)
     * @param offset The number of items to skip before starting to collect the result set. The default is 0. (optional, default to 0)
     * @return HttpResponse<LocationsResponse>
     */
    @Suppress("UNCHECKED_CAST")
    open suspend fun getLocations(accountId: kotlin.String, limit: kotlin.Int? = 10, offset: kotlin.Int? = 0): HttpResponse<LocationsResponse> {

        val localVariableAuthNames = listOf<String>()

        val localVariableBody = EmptyContent

        val localVariableQuery: MutableMap<kotlin.String, List<kotlin.String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<kotlin.String, String> = mutableMapOf()
        // A null limit leaves the key out entirely, so no limit parameter is sent. Because the
        // Kotlin default is 10, a call that omits the argument still sends limit=10.
        if (limit != null) {
            localVariableQuery["limit"] = listOf("$limit")
        }
        // Offset follows the same rule: getLocations("a1", limit = null, offset = 20) yields a
        // query map holding only offset = ["20"].
        if (offset != null) {
            localVariableQuery["offset"] = listOf("$offset")
        }
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            method = RequestMethod.GET,
            path = "/accounts/{accountId}/locations".replace("{" + "accountId" + "}", "$accountId"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        // The query map filled above travels inside the config, and the wrapper expects a
        // LocationsResponse body.
        return HttpResponse(
            request(
                localVariableConfig,
                body = localVariableBody,
                localVariableAuthNames
            ),
            TypedBodyProvider<LocationsResponse>(typeInfo<LocationsResponse>())
        )
    }

    /**
     *
     * Returns the sensor radio type an account’s locations should use.
     * @param accountId Unique identifier of an account.
     * @return HttpResponse<RfRegionResponse>
     */
    @Suppress("UNCHECKED_CAST")
    open suspend fun getRfRegion(accountId: kotlin.String): HttpResponse<RfRegionResponse> {

        val localVariableAuthNames = listOf<String>()

        val localVariableBody = EmptyContent

        val localVariableQuery: MutableMap<kotlin.String, List<kotlin.String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<kotlin.String, String> = mutableMapOf()
        // rf-region is a fixed segment after locations, giving "/accounts/a1/locations/rf-region"
        // for accountId "a1".
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            method = RequestMethod.GET,
            path = "/accounts/{accountId}/locations/rf-region".replace("{" + "accountId" + "}", "$accountId"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        // Response decoding is tied to RfRegionResponse through the captured type info.
        return HttpResponse(
            request(
                localVariableConfig,
                body = localVariableBody,
                localVariableAuthNames
            ),
            TypedBodyProvider<RfRegionResponse>(typeInfo<RfRegionResponse>())
        )
    }

    /**
     * Update a single location details
     * @param accountId Unique identifier of an account.
     * @param locationId Unique identifier of a location.
     * @param locationToUpdateRequest Location detail to update
     * @return HttpResponse<UpdateLocationResponse>
     */
    @Suppress("UNCHECKED_CAST")
    open suspend fun updateLocation(accountId: kotlin.String, locationId: kotlin.String, locationToUpdateRequest: LocationToUpdateRequest): HttpResponse<UpdateLocationResponse> {

        val localVariableAuthNames = listOf<String>()

        // The update model becomes the PUT body through jsonRequest, just as createLocation sends
        // its model.
        val localVariableBody = locationToUpdateRequest

        val localVariableQuery: MutableMap<kotlin.String, List<kotlin.String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<kotlin.String, String> = mutableMapOf()
        // Uses PUT on the same path shape as deleteLocation, so both placeholders are substituted
        // in the same order.
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            method = RequestMethod.PUT,
            path = "/accounts/{accountId}/locations/{locationId}".replace("{" + "accountId" + "}", "$accountId").replace("{" + "locationId" + "}", "$locationId"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        // The returned wrapper pairs the jsonRequest result with a provider for
        // UpdateLocationResponse.
        return HttpResponse(
            jsonRequest(
                localVariableConfig,
                body = localVariableBody,
                localVariableAuthNames
            ),
            TypedBodyProvider<UpdateLocationResponse>(typeInfo<UpdateLocationResponse>())
        )
    }

}
