/*
 * Specializes the generic socket client for air purifier configuration on a path scoped to one
 * account and one device. Outgoing deltas are converted to the API request model, logged,
 * serialized and sent. Incoming frames are deserialized into the API response, converted to the
 * domain config and wrapped as a success. Errors reported on a channel become failure responses
 * pushed into that channel's response flow instead of being thrown.
 */
package com.cymetor.shared.network.api

import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.converter.asApiRequest
import com.cymetor.shared.converter.logArgs
import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.airPurifier.AirPurifierConfig
import com.cymetor.shared.domain.model.airPurifier.AirPurifierConfigDelta
import com.cymetor.shared.network.api.converter.asDomainModel
import com.cymetor.shared.network.api.model.AirPurifierApiConfigRequest
import com.cymetor.shared.network.api.model.AirPurifierApiConfigResponse
import com.cymetor.shared.network.api.model.logArgs
import com.cymetor.shared.network.websocket.AbstractWebSocketClient
import com.cymetor.shared.network.websocket.WebSocketChannel

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.client.plugins.websocket.receiveDeserialized
import io.ktor.client.plugins.websocket.sendSerialized

public class AirPurifierWebSocketClient(
    override val baseUrl: String,
    httpClientConfig: ((HttpClientConfig<*>) -> Unit)? = null,
) : AbstractWebSocketClient<AirPurifierConfigDelta, AirPurifierConfigResponse>(
    baseUrl = baseUrl,
    logger = Logger(tag = "AirPurifierWebSocketClient"),
    httpClientConfig = httpClientConfig,
) {
    /**
     * The account and device ids are inserted into the path through their string form.
     */
    override fun getPath(accountId: AccountId, deviceId: DeviceId): String =
        "/v1/accounts/$accountId/devices/$deviceId/config"

    /**
     * Logs both before and after sending, so a missing second entry shows that the send suspended
     * or threw.
     */
    override suspend fun DefaultClientWebSocketSession.sendRequest(request: AirPurifierConfigDelta) {
        val apiRequest: AirPurifierApiConfigRequest = request.asApiRequest()
        logger.info(
            LogMessage("Sending new configuration via WebSocket.", args = apiRequest.logArgs())
        )
        sendSerialized(apiRequest)
        logger.info(
            LogMessage("Sent new configuration via WebSocket.", args = apiRequest.logArgs())
        )
    }

    /**
     * Suspends until the next frame arrives; a frame that cannot be decoded throws here instead of
     * producing a failure value.
     */
    override suspend fun DefaultClientWebSocketSession.awaitResponse(): AirPurifierConfigResponse {
        val apiResponse: AirPurifierApiConfigResponse = receiveDeserialized()
        val domainModel: AirPurifierConfig = apiResponse.asDomainModel()
        logger.info(
            "Received configuration via WebSocket.",
            args = domainModel.logArgs(),
        )
        return AirPurifierConfigResponse.Success(config = domainModel)
    }

    override fun WebSocketChannel<AirPurifierConfigDelta, AirPurifierConfigResponse>.onError(
        error: Throwable
    ) {
        // Uses the non-suspending emit because this hook is not a suspend function.
        responseFlow.tryEmit(
            value = AirPurifierConfigResponse.Failure(error = error)
        )
    }
}
