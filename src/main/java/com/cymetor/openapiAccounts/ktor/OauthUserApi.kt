/*
 * Wraps the user profile and residence endpoints of an accounts HTTP API as suspend methods on a
 * subclass of ApiClient. Every method takes the same path: it builds empty header and query maps,
 * an empty auth-name list and a RequestConfig with the verb and a path relative to the base URL.
 * It then sends that through ApiClient's request, or jsonRequest when a body is given, and wraps
 * the raw reply in HttpResponse with a TypedBodyProvider for the expected model. The class keeps
 * no state of its own between calls, so the methods have no required order, and all of them are
 * open so a subclass can replace any single endpoint.
 */
package com.cymetor.openapiAccounts.ktor

import com.cymetor.openapiAccounts.ktor.infrastructure.ApiClient
import com.cymetor.openapiAccounts.ktor.infrastructure.HttpResponse
import com.cymetor.openapiAccounts.ktor.infrastructure.RequestConfig
import com.cymetor.openapiAccounts.ktor.infrastructure.RequestMethod
import com.cymetor.openapiAccounts.ktor.infrastructure.TypedBodyProvider
import com.cymetor.openapiAccounts.model.UserProfileResponse
import com.cymetor.openapiAccounts.model.UserProfileUpdateRequest
import com.cymetor.openapiAccounts.model.UserResidenceLookupRequest
import com.cymetor.openapiAccounts.model.UserResidenceResponse

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.utils.EmptyContent
import io.ktor.util.reflect.typeInfo

import kotlinx.serialization.json.Json

open class OauthUserApi : ApiClient {

    /**
     * Hands the engine, config hook and Json serializer to ApiClient unchanged; the base URL has a
     * default, and every path used below is appended to it.
     */
    constructor(
        baseUrl: String = "https://accounts-api.vendor.example/v1",
        httpClientEngine: HttpClientEngine? = null,
        httpClientConfig: ((HttpClientConfig<*>) -> Unit)? = null,
        jsonSerializer: Json = ApiClient.JSON_DEFAULT
    ) : super(baseUrl, httpClientEngine, httpClientConfig, jsonSerializer)

    /**
     * Takes a ready HttpClient in place of an engine and config; no serializer is passed here, so
     * which Json is used is left to ApiClient.
     */
    constructor(baseUrl: String, httpClient: HttpClient) : super(baseUrl, httpClient)

    /**
    * /user
    * Delete user
    * @return Empty response
    */
    @Suppress("UNCHECKED_CAST")
    open suspend fun deleteUser(): HttpResponse<Unit> {

        // No auth scheme names are listed and the config sets requiresAuthentication to false, so
        // this class itself adds no credentials to any of its requests.
        val localVariableAuthNames = listOf<String>()
        // EmptyContent is Ktor's body with no content; a body-less call goes to request, while
        // calls with a model body go to jsonRequest.
        val localVariableBody = EmptyContent
        val localVariableQuery = mutableMapOf<String, List<String>>()
        val localVariableHeaders = mutableMapOf<String, String>()

        // The header and query maps are mutable but left empty; an added header or query parameter
        // would be put into them before this config is built.
        val localVariableConfig = RequestConfig<Any?>(
            method = RequestMethod.DELETE,
            path = "/user",
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = false,
        )

        // The raw response is returned as it comes back; decoding its body is deferred to the
        // provider on the next line.
        val response = request(localVariableConfig, localVariableBody, localVariableAuthNames)
        // typeInfo<Unit>() keeps the reified type so TypedBodyProvider knows what to decode into
        // later; Unit marks that no useful content is expected.
        return HttpResponse(response, TypedBodyProvider(typeInfo<Unit>()))
    }

    /**
    * /profile
    * Get user&#39;s profile
    * @return [UserProfileResponse]
    */
    @Suppress("UNCHECKED_CAST")
    open suspend fun getUserProfile(): HttpResponse<UserProfileResponse> {

        val localVariableAuthNames = listOf<String>()
        val localVariableBody = EmptyContent
        val localVariableQuery = mutableMapOf<String, List<String>>()
        val localVariableHeaders = mutableMapOf<String, String>()

        val localVariableConfig = RequestConfig<Any?>(
            method = RequestMethod.GET,
            path = "/profile",
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = false,
        )

        val response = request(localVariableConfig, localVariableBody, localVariableAuthNames)
        // Same wrapping as in deleteUser, but the body is to be read as a UserProfileResponse.
        return HttpResponse(response, TypedBodyProvider(typeInfo<UserProfileResponse>()))
    }

    /**
    * /authenticated-residence
    * Get Residence Info of Authenticated User
    * @return [UserResidenceResponse]
    */
    @Suppress("UNCHECKED_CAST")
    open suspend fun lookupAuthenticatedUserResidenceInfo(): HttpResponse<UserResidenceResponse> {

        val localVariableAuthNames = listOf<String>()
        val localVariableBody = EmptyContent
        val localVariableQuery = mutableMapOf<String, List<String>>()
        val localVariableHeaders = mutableMapOf<String, String>()

        val localVariableConfig = RequestConfig<Any?>(
            method = RequestMethod.GET,
            path = "/authenticated-residence",
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = false,
        )

        val response = request(localVariableConfig, localVariableBody, localVariableAuthNames)
        return HttpResponse(response, TypedBodyProvider(typeInfo<UserResidenceResponse>()))
    }

    /**
    * /v1/residence
    * Get Residence Info of User
    * @param userResidenceLookupRequest  (optional)
    * @return [UserResidenceResponse]
    */
    @Suppress("UNCHECKED_CAST")
    open suspend fun lookupUserResidenceInfo(userResidenceLookupRequest: UserResidenceLookupRequest? = null): HttpResponse<UserResidenceResponse> {

        val localVariableAuthNames = listOf<String>()
        // The model object is the body itself and is null when the argument is left out; it is
        // passed on as it is, without a check here.
        val localVariableBody = userResidenceLookupRequest
        val localVariableQuery = mutableMapOf<String, List<String>>()
        val localVariableHeaders = mutableMapOf<String, String>()

        // This path starts with /v1, while lookupUserResidenceInfo1 posts the same kind of body to
        // /residence; both read the reply as UserResidenceResponse.
        val localVariableConfig = RequestConfig<Any?>(
            method = RequestMethod.POST,
            path = "/v1/residence",
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = false,
        )

        // jsonRequest is the call this class uses for every method that carries a model body.
        val response = jsonRequest(localVariableConfig, localVariableBody, localVariableAuthNames)
        return HttpResponse(response, TypedBodyProvider(typeInfo<UserResidenceResponse>()))
    }

    /**
    * /residence
    * Get Residence Info of User
    * @param userResidenceLookupRequest  (optional)
    * @return [UserResidenceResponse]
    */
    @Suppress("UNCHECKED_CAST")
    open suspend fun lookupUserResidenceInfo1(userResidenceLookupRequest: UserResidenceLookupRequest? = null): HttpResponse<UserResidenceResponse> {

        val localVariableAuthNames = listOf<String>()
        val localVariableBody = userResidenceLookupRequest
        val localVariableQuery = mutableMapOf<String, List<String>>()
        val localVariableHeaders = mutableMapOf<String, String>()

        val localVariableConfig = RequestConfig<Any?>(
            method = RequestMethod.POST,
            path = "/residence",
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = false,
        )

        val response = jsonRequest(localVariableConfig, localVariableBody, localVariableAuthNames)
        return HttpResponse(response, TypedBodyProvider(typeInfo<UserResidenceResponse>()))
    }

    /**
    * /profile
    * Update user&#39;s profile
    * @param userProfileUpdateRequest  (optional)
    * @return [UserProfileResponse]
    */
    @Suppress("UNCHECKED_CAST")
    open suspend fun updateUserProfile(userProfileUpdateRequest: UserProfileUpdateRequest? = null): HttpResponse<UserProfileResponse> {

        val localVariableAuthNames = listOf<String>()
        val localVariableBody = userProfileUpdateRequest
        val localVariableQuery = mutableMapOf<String, List<String>>()
        val localVariableHeaders = mutableMapOf<String, String>()

        // PUT to the same /profile path that getUserProfile reads with GET, and the reply is read
        // as a UserProfileResponse too.
        val localVariableConfig = RequestConfig<Any?>(
            method = RequestMethod.PUT,
            path = "/profile",
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = false,
        )

        val response = jsonRequest(localVariableConfig, localVariableBody, localVariableAuthNames)
        return HttpResponse(response, TypedBodyProvider(typeInfo<UserProfileResponse>()))
    }
}
