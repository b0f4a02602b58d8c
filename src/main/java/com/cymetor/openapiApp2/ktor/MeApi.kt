/*
 * Wraps the account, log, feature and preference endpoints under /me of a remote HTTP API as
 * suspending Kotlin calls. Each method fills a RequestConfig with a verb, a path, query parameters
 * and headers, then hands it with a body to the inherited request or jsonRequest helper and wraps
 * the outcome as a typed HttpResponse. Methods that send a model object go through jsonRequest,
 * while those without a payload pass EmptyContent to request. The methods keep no state of their
 * own beyond what the ApiClient base holds, so they can be called in any order.
 */
package com.cymetor.openapiApp2.ktor

import com.cymetor.openapiApp2.ktor.infrastructure.ApiClient
import com.cymetor.openapiApp2.ktor.infrastructure.HttpResponse
import com.cymetor.openapiApp2.ktor.infrastructure.RequestConfig
import com.cymetor.openapiApp2.ktor.infrastructure.RequestMethod
import com.cymetor.openapiApp2.ktor.infrastructure.wrap
import com.cymetor.openapiApp2.model.Account
import com.cymetor.openapiApp2.model.AccountPatchRequest
import com.cymetor.openapiApp2.model.AccountRequest
import com.cymetor.openapiApp2.model.AccountsResponse
import com.cymetor.openapiApp2.model.GetFeaturesResponse
import com.cymetor.openapiApp2.model.LogDumpRequest
import com.cymetor.openapiApp2.model.LogDumpResponse
import com.cymetor.openapiApp2.model.PreferencesResponse
import com.cymetor.openapiApp2.model.PresignedUrlResponse
import com.cymetor.openapiApp2.model.UpdateUserPreferences
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import kotlinx.serialization.json.Json

/**
 * The class is open and so are all of its endpoint methods, so a subclass or test double can
 * override single calls while keeping the shared request plumbing of ApiClient.
 */
open class MeApi : ApiClient {

    /**
     * Lets the base class build its own client from an optional engine and an optional
     * configuration hook, using ApiClient.JSON_DEFAULT for serialization unless another Json
     * instance is supplied.
     */
    constructor(
        baseUrl: String = "https://api.example",
        httpClientEngine: HttpClientEngine? = null,
        httpClientConfig: ((HttpClientConfig<*>) -> Unit)? = null,
        jsonSerializer: Json = ApiClient.JSON_DEFAULT
    ) : super(baseUrl, httpClientEngine, httpClientConfig, jsonSerializer)

    /**
     * Reuses a client the caller has already built, so its engine, plugins and settings apply
     * unchanged; only the base URL is added here.
     */
    constructor(baseUrl: String, httpClient: HttpClient) : super(baseUrl, httpClient)

    /**
     * AddLog
     * 
     * @param accountId 
     * @param logDumpRequest Log content
     * @return LogDumpResponse
     */
    open suspend fun addLog(accountId: kotlin.String, logDumpRequest: LogDumpRequest): HttpResponse<LogDumpResponse> {

        // Every method in this class passes an empty auth-name list and sets
        // requiresAuthentication to false, so none of these configurations asks for credentials.
        val localVariableAuthNames = listOf<kotlin.String>()

        // The request model is passed untyped as Any?, so the same RequestConfig<Any?> shape
        // serves every endpoint and jsonRequest performs the serialization.
        val localVariableBody: kotlin.Any? = logDumpRequest

        // Query values are lists, so one key can carry several values; this endpoint adds none.
        val localVariableQuery: MutableMap<kotlin.String, List<kotlin.String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf()

        // The accountId is put into the template by plain string replacement, so "abc" yields
        // "/me/accounts/abc/log" and the value is inserted verbatim.
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            method = RequestMethod.POST,
            path = "/me/accounts/{accountId}/log".replace("{"+"accountId"+"}", "$accountId"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        // jsonRequest is chosen because this call carries a model body; wrap then turns the raw
        // result into HttpResponse<LogDumpResponse>.
        return jsonRequest(localVariableConfig, localVariableBody, localVariableAuthNames).wrap()
    }

    /**
     * AddLog
     * 
     * @param accountId 
     * @param filename  (optional)
     * @return PresignedUrlResponse
     */
    open suspend fun addLogV2(accountId: kotlin.String, filename: kotlin.String?): HttpResponse<PresignedUrlResponse> {

        val localVariableAuthNames = listOf<kotlin.String>()

        // A GET has no payload, so EmptyContent stands in for the body, and the call goes through
        // request rather than jsonRequest.
        val localVariableBody: kotlin.Any? = io.ktor.client.utils.EmptyContent

        val localVariableQuery: MutableMap<kotlin.String, List<kotlin.String>> = mutableMapOf()
        // A null filename adds no query key at all, whereas "trace.txt" gives ?filename=trace.txt
        // on the request.
        filename?.let { localVariableQuery["filename"] = listOf(it.toString()) }
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf()

        val localVariableConfig = RequestConfig<kotlin.Any?>(
            method = RequestMethod.GET,
            path = "/v2/me/accounts/{accountId}/log".replace("{"+"accountId"+"}", "$accountId"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        // The response type is PresignedUrlResponse rather than LogDumpResponse, so unlike addLog
        // this version returns data for a separate upload step instead of sending the log content
        // itself.
        return request(localVariableConfig, localVariableBody, localVariableAuthNames).wrap()
    }

    /**
     * CreateAccount
     * 
     * @param accountRequest Account details
     * @return Account
     */
    open suspend fun createAccount(accountRequest: AccountRequest): HttpResponse<Account> {

        val localVariableAuthNames = listOf<kotlin.String>()

        // The AccountRequest is the whole body, and no path parameter or query is needed because
        // the target is the collection path.
        val localVariableBody: kotlin.Any? = accountRequest

        val localVariableQuery: MutableMap<kotlin.String, List<kotlin.String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf()

        val localVariableConfig = RequestConfig<kotlin.Any?>(
            method = RequestMethod.POST,
            path = "/me/accounts",
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        return jsonRequest(localVariableConfig, localVariableBody, localVariableAuthNames).wrap()
    }

    /**
     * GetAccounts
     * 
     * @return AccountsResponse
     */
    open suspend fun getAccounts(): HttpResponse<AccountsResponse> {

        val localVariableAuthNames = listOf<kotlin.String>()

        // This and the two GET methods below differ only in path and response type, so a change to
        // the shared pattern must be repeated in each.
        val localVariableBody: kotlin.Any? = io.ktor.client.utils.EmptyContent

        val localVariableQuery: MutableMap<kotlin.String, List<kotlin.String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf()

        val localVariableConfig = RequestConfig<kotlin.Any?>(
            method = RequestMethod.GET,
            path = "/me/accounts",
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        return request(localVariableConfig, localVariableBody, localVariableAuthNames).wrap()
    }

    /**
     * GetFeatures
     * 
     * @return GetFeaturesResponse
     */
    open suspend fun getFeatures(): HttpResponse<GetFeaturesResponse> {

        val localVariableAuthNames = listOf<kotlin.String>()

        val localVariableBody: kotlin.Any? = io.ktor.client.utils.EmptyContent

        val localVariableQuery: MutableMap<kotlin.String, List<kotlin.String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf()

        val localVariableConfig = RequestConfig<kotlin.Any?>(
            method = RequestMethod.GET,
            path = "/me/features",
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        // The result is wrapped as HttpResponse<GetFeaturesResponse>, and the caller reads the
        // typed body from it.
        return request(localVariableConfig, localVariableBody, localVariableAuthNames).wrap()
    }

    /**
     * GetPreferences
     * 
     * @return PreferencesResponse
     */
    open suspend fun getPreferences(): HttpResponse<PreferencesResponse> {

        val localVariableAuthNames = listOf<kotlin.String>()

        val localVariableBody: kotlin.Any? = io.ktor.client.utils.EmptyContent

        val localVariableQuery: MutableMap<kotlin.String, List<kotlin.String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf()

        // "/me" is shared with updatePreferences, and only the verb tells the two calls apart: GET
        // reads the preferences, POST writes them.
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            method = RequestMethod.GET,
            path = "/me",
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        return request(localVariableConfig, localVariableBody, localVariableAuthNames).wrap()
    }

    /**
     * UpdateAccount
     * 
     * @param accountId 
     * @param accountPatchRequest Account data to update
     * @return Unit
     */
    open suspend fun updateAccount(accountId: kotlin.String, accountPatchRequest: AccountPatchRequest): HttpResponse<Unit> {

        val localVariableAuthNames = listOf<kotlin.String>()

        // Only the fields in the AccountPatchRequest are sent, matching the PATCH verb used below.
        val localVariableBody: kotlin.Any? = accountPatchRequest

        val localVariableQuery: MutableMap<kotlin.String, List<kotlin.String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf()

        val localVariableConfig = RequestConfig<kotlin.Any?>(
            method = RequestMethod.PATCH,
            path = "/me/accounts/{accountId}".replace("{"+"accountId"+"}", "$accountId"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        // The declared type is HttpResponse<Unit>, so callers get status and headers but no typed
        // body from this update.
        return jsonRequest(localVariableConfig, localVariableBody, localVariableAuthNames).wrap()
    }

    /**
     * UpdatePreferences
     * 
     * @param updateUserPreferences PreferencesResponse
     * @return kotlin.String
     */
    open suspend fun updatePreferences(updateUserPreferences: UpdateUserPreferences): HttpResponse<String> {

        val localVariableAuthNames = listOf<kotlin.String>()

        // The body model is UpdateUserPreferences even though the KDoc above names
        // PreferencesResponse; the parameter type is what actually gets serialized.
        val localVariableBody: kotlin.Any? = updateUserPreferences

        val localVariableQuery: MutableMap<kotlin.String, List<kotlin.String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf()

        val localVariableConfig = RequestConfig<kotlin.Any?>(
            method = RequestMethod.POST,
            path = "/me",
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        // The reply is typed as a plain String rather than a model, so whatever the server returns
        // is handed back without further parsing into an object.
        return jsonRequest(localVariableConfig, localVariableBody, localVariableAuthNames).wrap()
    }
}
