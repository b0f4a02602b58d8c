/*
 * Wraps the configuration endpoints of an HTTP API as suspend functions built on ApiClient. Every
 * method follows the same steps: it builds an empty auth-name list, a body, and empty query and
 * header maps. It then creates a RequestConfig with the HTTP method and a path whose placeholders
 * are filled from the arguments, and hands it to the inherited request or jsonRequest. Methods
 * that send a request object use jsonRequest, while the bodyless GETs send EmptyContent through
 * request. Each method finally pairs the raw response with a TypedBodyProvider for the expected
 * model type. The class has no fields of its own, so its calls need no particular order.
 */
package com.cymetor.openapiApp2.ktor

import com.cymetor.openapiApp2.ktor.infrastructure.ApiClient
import com.cymetor.openapiApp2.ktor.infrastructure.HttpResponse
import com.cymetor.openapiApp2.ktor.infrastructure.RequestConfig
import com.cymetor.openapiApp2.ktor.infrastructure.RequestMethod
import com.cymetor.openapiApp2.ktor.infrastructure.TypedBodyProvider
import com.cymetor.openapiApp2.model.ConfigResponse
import com.cymetor.openapiApp2.model.InsightConfigResponse
import com.cymetor.openapiApp2.model.InsightConfigUpdateRequest
import com.cymetor.openapiApp2.model.NotificationSettingsRequest
import com.cymetor.openapiApp2.model.NotificationSettingsResponse
import com.cymetor.openapiApp2.model.NotificationTokenRequest
import com.cymetor.openapiApp2.model.NotificationTokenResponse
import com.cymetor.openapiApp2.model.UpdateInsightConfigResponse

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.utils.EmptyContent
import io.ktor.util.reflect.TypeInfo

import kotlinx.serialization.json.Json

import kotlin.reflect.typeOf

/**
 * Declared open, as is every endpoint method, so a subclass can override single endpoints while
 * keeping the rest.
 */
open class ConfigApi : ApiClient {

    /**
     * Lets ApiClient build the client itself. The engine and the config hook are optional, baseUrl
     * has a default, and jsonSerializer defaults to ApiClient.JSON_DEFAULT.
     */
    constructor(
        baseUrl: String = "https://api.example",
        httpClientEngine: HttpClientEngine? = null,
        httpClientConfig: ((HttpClientConfig<*>) -> Unit)? = null,
        jsonSerializer: Json = ApiClient.JSON_DEFAULT,
    ) : super(baseUrl, httpClientEngine, httpClientConfig, jsonSerializer)

    /**
     * Takes an HttpClient that is already built, so this constructor passes no engine, config hook
     * or Json instance to ApiClient.
     */
    constructor(
        baseUrl: String,
        httpClient: HttpClient,
    ) : super(baseUrl, httpClient)

    /**
     * Delete a notification token.
     *
     * @return NotificationTokenResponse
     */
    @Suppress("UNCHECKED_CAST")
    open suspend fun deleteNotificationToken(notificationTokenRequest: NotificationTokenRequest) : HttpResponse<NotificationTokenResponse> {

        // Left empty because no auth scheme names are supplied, which matches
        // requiresAuthentication = false below.
        val localVariableAuthNames = listOf<String>()

        // The caller's request object is sent as the body as it is, which is why the call below
        // goes through jsonRequest.
        val localVariableBody = notificationTokenRequest

        // Both maps stay empty for this endpoint and are passed to RequestConfig as built.
        val localVariableQuery = mutableMapOf<String, List<String>>()
        val localVariableHeaders = mutableMapOf<String, String>()

        // Deletion is a POST to a dedicated path ending in /delete, with the token request as
        // body, rather than an HTTP DELETE.
        @Suppress("MoveVariableDeclarationIntoWhen")
        val localVariableConfig = RequestConfig<Any?>(
            method = RequestMethod.POST,
            path = "/config/notifications/tokens/delete",
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        // Uses jsonRequest because this call carries a body object. The bodyless GET methods call
        // request instead.
        val localVariableResponse = jsonRequest(localVariableConfig, localVariableBody, localVariableAuthNames)
        // Records the response class, plus its full KType when typeOf succeeds.
        val localVariableTypeInfo = TypeInfo(
            NotificationTokenResponse::class,
            try {
                // If typeOf throws at runtime, the catch turns the failure into a null KType.
                // TypeInfo is then built from the KClass alone instead of the whole call failing.
                typeOf<NotificationTokenResponse>()
            } catch (_: Throwable) { null }
        )
        // The provider only carries the type information; no decoding happens inside this method.
        val typedBodyProvider = TypedBodyProvider<NotificationTokenResponse>(localVariableTypeInfo)
        // Returns the raw response together with the typed provider, so the caller receives both
        // in one object.
        return HttpResponse(localVariableResponse, typedBodyProvider)
    }


    /**
     * Get App Configuration for an account.
     *
     * @return ConfigResponse
     */
    @Suppress("UNCHECKED_CAST")
    open suspend fun getConfig(accountId: String) : HttpResponse<ConfigResponse> {

        // Same empty auth list as every other endpoint here, since none of them request
        // authentication.
        val localVariableAuthNames = listOf<String>()

        // A GET sends no payload, so the body is EmptyContent and the call below uses request
        // rather than jsonRequest.
        val localVariableBody = EmptyContent

        val localVariableQuery = mutableMapOf<String, List<String>>()
        val localVariableHeaders = mutableMapOf<String, String>()

        // The literal {accountId} token is replaced with the argument's string form. For example,
        // accountId "acc-7" gives /config/accounts/acc-7.
        @Suppress("MoveVariableDeclarationIntoWhen")
        val localVariableConfig = RequestConfig<Any?>(
            method = RequestMethod.GET,
            path = "/config/accounts/{accountId}".replace("{"+"accountId"+"}", "$accountId"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        // A bodyless call goes through request, with the same empty auth list.
        val localVariableResponse = request(localVariableConfig, localVariableBody, localVariableAuthNames)
        val localVariableTypeInfo = TypeInfo(
            ConfigResponse::class,
            try {
                // Same guarded typeOf as above: a failure yields a null KType rather than an
                // exception.
                typeOf<ConfigResponse>()
            } catch (_: Throwable) { null }
        )
        val typedBodyProvider = TypedBodyProvider<ConfigResponse>(localVariableTypeInfo)
        // Pairs the response with a provider typed as ConfigResponse.
        return HttpResponse(localVariableResponse, typedBodyProvider)
    }


    /**
     * Get the current insight screen configuration for the device.
     *
     * @return InsightConfigResponse
     */
    @Suppress("UNCHECKED_CAST")
    open suspend fun getInsightConfig(accountId: String, serialNumber: String) : HttpResponse<InsightConfigResponse> {

        val localVariableAuthNames = listOf<String>()

        val localVariableBody = EmptyContent

        val localVariableQuery = mutableMapOf<String, List<String>>()
        val localVariableHeaders = mutableMapOf<String, String>()

        // The two placeholders are replaced one after the other. For example, accountId "a1" and
        // serialNumber "SN42" give /config/accounts/a1/devices/SN42/screen, the same path
        // updateInsightConfig sends its PATCH to.
        @Suppress("MoveVariableDeclarationIntoWhen")
        val localVariableConfig = RequestConfig<Any?>(
            method = RequestMethod.GET,
            path = "/config/accounts/{accountId}/devices/{serialNumber}/screen".replace("{"+"accountId"+"}", "$accountId").replace("{"+"serialNumber"+"}", "$serialNumber"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        // Read-only GET, so it goes through request with EmptyContent.
        val localVariableResponse = request(localVariableConfig, localVariableBody, localVariableAuthNames)
        val localVariableTypeInfo = TypeInfo(
            InsightConfigResponse::class,
            try {
                typeOf<InsightConfigResponse>()
            } catch (_: Throwable) { null }
        )
        val typedBodyProvider = TypedBodyProvider<InsightConfigResponse>(localVariableTypeInfo)
        // The provider is typed as InsightConfigResponse, the same type getInsightConfigDeprecated
        // returns.
        return HttpResponse(localVariableResponse, typedBodyProvider)
    }


    /**
     * Get the current insight screen configuration for the device, addressed by serial number only.
     *
     * @return InsightConfigResponse
     */
    @Suppress("UNCHECKED_CAST")
    open suspend fun getInsightConfigDeprecated(serialNumber: String) : HttpResponse<InsightConfigResponse> {

        val localVariableAuthNames = listOf<String>()

        val localVariableBody = EmptyContent

        val localVariableQuery = mutableMapOf<String, List<String>>()
        val localVariableHeaders = mutableMapOf<String, String>()

        // Addresses the screen by serial number alone, without the account segment. For example,
        // serialNumber "SN42" gives /config/devices/SN42/screen, the path
        // updateInsightConfigDeprecated patches.
        @Suppress("MoveVariableDeclarationIntoWhen")
        val localVariableConfig = RequestConfig<Any?>(
            method = RequestMethod.GET,
            path = "/config/devices/{serialNumber}/screen".replace("{"+"serialNumber"+"}", "$serialNumber"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        // Same bodyless request call as getInsightConfig; only the path differs.
        val localVariableResponse = request(localVariableConfig, localVariableBody, localVariableAuthNames)
        val localVariableTypeInfo = TypeInfo(
            InsightConfigResponse::class,
            try {
                typeOf<InsightConfigResponse>()
            } catch (_: Throwable) { null }
        )
        val typedBodyProvider = TypedBodyProvider<InsightConfigResponse>(localVariableTypeInfo)
        // Returns the same response type as the account-scoped variant, so callers can switch
        // between the two without changing how they read the body.
        return HttpResponse(localVariableResponse, typedBodyProvider)
    }


    /**
     * Get current notification settings for a device.
     *
     * @return NotificationSettingsResponse
     */
    @Suppress("UNCHECKED_CAST")
    open suspend fun getNotificationSettings(accountId: String, serialNumber: String) : HttpResponse<NotificationSettingsResponse> {

        val localVariableAuthNames = listOf<String>()

        val localVariableBody = EmptyContent

        val localVariableQuery = mutableMapOf<String, List<String>>()
        val localVariableHeaders = mutableMapOf<String, String>()

        // Same path as updateNotificationSettings: this GET reads the settings, while that method
        // POSTs new ones.
        @Suppress("MoveVariableDeclarationIntoWhen")
        val localVariableConfig = RequestConfig<Any?>(
            method = RequestMethod.GET,
            path = "/config/accounts/{accountId}/devices/{serialNumber}/notifications".replace("{"+"accountId"+"}", "$accountId").replace("{"+"serialNumber"+"}", "$serialNumber"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        // A bodyless GET, so it goes through request.
        val localVariableResponse = request(localVariableConfig, localVariableBody, localVariableAuthNames)
        val localVariableTypeInfo = TypeInfo(
            NotificationSettingsResponse::class,
            try {
                typeOf<NotificationSettingsResponse>()
            } catch (_: Throwable) { null }
        )
        val typedBodyProvider = TypedBodyProvider<NotificationSettingsResponse>(localVariableTypeInfo)
        // The provider is typed as NotificationSettingsResponse, which is also what the update
        // call returns.
        return HttpResponse(localVariableResponse, typedBodyProvider)
    }


    /**
     * Register a push notification token.
     *
     * @return NotificationTokenResponse
     */
    @Suppress("UNCHECKED_CAST")
    open suspend fun setNotificationToken(notificationTokenRequest: NotificationTokenRequest) : HttpResponse<NotificationTokenResponse> {

        val localVariableAuthNames = listOf<String>()

        // The token request becomes the body. deleteNotificationToken sends the same request type
        // to the path ending in /delete.
        val localVariableBody = notificationTokenRequest

        val localVariableQuery = mutableMapOf<String, List<String>>()
        val localVariableHeaders = mutableMapOf<String, String>()

        // Registration is a POST to /config/notifications/tokens, with no account or device
        // segment in the path.
        @Suppress("MoveVariableDeclarationIntoWhen")
        val localVariableConfig = RequestConfig<Any?>(
            method = RequestMethod.POST,
            path = "/config/notifications/tokens",
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        // Goes through jsonRequest because a body object is present.
        val localVariableResponse = jsonRequest(localVariableConfig, localVariableBody, localVariableAuthNames)
        val localVariableTypeInfo = TypeInfo(
            NotificationTokenResponse::class,
            try {
                typeOf<NotificationTokenResponse>()
            } catch (_: Throwable) { null }
        )
        val typedBodyProvider = TypedBodyProvider<NotificationTokenResponse>(localVariableTypeInfo)
        // Returns the same NotificationTokenResponse type as deleteNotificationToken.
        return HttpResponse(localVariableResponse, typedBodyProvider)
    }


    /**
     * Update insight screen configuration.
     *
     * @return UpdateInsightConfigResponse
     */
    @Suppress("UNCHECKED_CAST")
    open suspend fun updateInsightConfig(accountId: String, serialNumber: String, insightConfigUpdateRequest: InsightConfigUpdateRequest) : HttpResponse<UpdateInsightConfigResponse> {

        val localVariableAuthNames = listOf<String>()

        val localVariableBody = insightConfigUpdateRequest

        val localVariableQuery = mutableMapOf<String, List<String>>()
        val localVariableHeaders = mutableMapOf<String, String>()

        // A PATCH on the same path getInsightConfig reads, so reading and updating a device screen
        // share one URL and differ only by method.
        @Suppress("MoveVariableDeclarationIntoWhen")
        val localVariableConfig = RequestConfig<Any?>(
            method = RequestMethod.PATCH,
            path = "/config/accounts/{accountId}/devices/{serialNumber}/screen".replace("{"+"accountId"+"}", "$accountId").replace("{"+"serialNumber"+"}", "$serialNumber"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        // Sent through jsonRequest because the update request is the body.
        val localVariableResponse = jsonRequest(localVariableConfig, localVariableBody, localVariableAuthNames)
        // The result is typed as UpdateInsightConfigResponse, not as the InsightConfigResponse
        // that the GET on this path returns.
        val localVariableTypeInfo = TypeInfo(
            UpdateInsightConfigResponse::class,
            try {
                typeOf<UpdateInsightConfigResponse>()
            } catch (_: Throwable) { null }
        )
        val typedBodyProvider = TypedBodyProvider<UpdateInsightConfigResponse>(localVariableTypeInfo)
        return HttpResponse(localVariableResponse, typedBodyProvider)
    }


    /**
     * Update insight screen configuration, addressed by serial number only.
     *
     * @return UpdateInsightConfigResponse
     */
    @Suppress("UNCHECKED_CAST")
    open suspend fun updateInsightConfigDeprecated(serialNumber: String, insightConfigUpdateRequest: InsightConfigUpdateRequest) : HttpResponse<UpdateInsightConfigResponse> {

        val localVariableAuthNames = listOf<String>()

        val localVariableBody = insightConfigUpdateRequest

        val localVariableQuery = mutableMapOf<String, List<String>>()
        val localVariableHeaders = mutableMapOf<String, String>()

        // A PATCH to the serial-only path /config/devices/{serialNumber}/screen, the same one
        // getInsightConfigDeprecated reads.
        @Suppress("MoveVariableDeclarationIntoWhen")
        val localVariableConfig = RequestConfig<Any?>(
            method = RequestMethod.PATCH,
            path = "/config/devices/{serialNumber}/screen".replace("{"+"serialNumber"+"}", "$serialNumber"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        // The body and the call path are the same as in updateInsightConfig; only the URL drops
        // the account segment.
        val localVariableResponse = jsonRequest(localVariableConfig, localVariableBody, localVariableAuthNames)
        val localVariableTypeInfo = TypeInfo(
            UpdateInsightConfigResponse::class,
            try {
                typeOf<UpdateInsightConfigResponse>()
            } catch (_: Throwable) { null }
        )
        val typedBodyProvider = TypedBodyProvider<UpdateInsightConfigResponse>(localVariableTypeInfo)
        // Returns the same UpdateInsightConfigResponse type as the account-scoped update.
        return HttpResponse(localVariableResponse, typedBodyProvider)
    }


    /**
     * Update notification settings for a device.
     *
     * @return NotificationSettingsResponse
     */
    @Suppress("UNCHECKED_CAST")
    open suspend fun updateNotificationSettings(accountId: String, serialNumber: String, notificationSettingsRequest: NotificationSettingsRequest) : HttpResponse<NotificationSettingsResponse> {

        val localVariableAuthNames = listOf<String>()

        val localVariableBody = notificationSettingsRequest

        val localVariableQuery = mutableMapOf<String, List<String>>()
        val localVariableHeaders = mutableMapOf<String, String>()

        // Notification updates use POST, not PATCH as the insight-screen update does, on the path
        // that getNotificationSettings reads.
        @Suppress("MoveVariableDeclarationIntoWhen")
        val localVariableConfig = RequestConfig<Any?>(
            method = RequestMethod.POST,
            path = "/config/accounts/{accountId}/devices/{serialNumber}/notifications".replace("{"+"accountId"+"}", "$accountId").replace("{"+"serialNumber"+"}", "$serialNumber"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        // Goes through jsonRequest because the settings request is the body.
        val localVariableResponse = jsonRequest(localVariableConfig, localVariableBody, localVariableAuthNames)
        val localVariableTypeInfo = TypeInfo(
            NotificationSettingsResponse::class,
            try {
                typeOf<NotificationSettingsResponse>()
            } catch (_: Throwable) { null }
        )
        val typedBodyProvider = TypedBodyProvider<NotificationSettingsResponse>(localVariableTypeInfo)
        // The response reuses NotificationSettingsResponse, the same type the GET returns for this
        // path.
        return HttpResponse(localVariableResponse, typedBodyProvider)
    }

}
