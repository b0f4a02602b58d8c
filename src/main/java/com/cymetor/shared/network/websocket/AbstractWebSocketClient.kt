/*
 * Maintains a WebSocket session to a server, sending requests from a shared channel and publishing
 * decoded responses and connection state back through it. setup builds the HTTP client and opens
 * the first session. It then reopens the session whenever the network observer reports
 * connectivity while the state is disconnecting or disconnected. connectImpl retries on its own
 * after a pause when a session ends, until close clears the client or moves the state to
 * Disconnecting. Subclasses supply the path, the framing of requests and responses, and error
 * reporting through the four abstract members.
 */
package com.cymetor.shared.network.websocket

import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.network.NetworkObserver
import com.cymetor.shared.util.RETRY_TIME_MILLIS
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.client.plugins.websocket.webSocket
import io.ktor.serialization.WebsocketDeserializeException
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Runs on a scope with a SupervisorJob by default, so one failed send, close or connect job does
 * not cancel the scope's other jobs.
 */
abstract class AbstractWebSocketClient<REQ : WebSocketRequest, RES : WebSocketResponse>(
    override val baseUrl: String,
    protected val logger: Logger = Logger("AbstractWebSocketClient"),
    protected val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob()),
    protected val httpClientConfig: (HttpClientConfig<*>.() -> Unit)? = null,
) : WebSocketClient<REQ, RES>, KoinComponent {

    /**
     * Null until setup and reset to null by close, so a pending webSocket call or retry check in
     * connectImpl sees no client and opens nothing.
     */
    internal var httpClient: HttpClient? = null

    /**
     * Holds the state, request and response flows shared by every session this client opens.
     */
    internal val channel: WebSocketChannel<REQ, RES> = WebSocketChannel()

    internal val networkObserver: NetworkObserver by inject()

    override val stateFlow: Flow<WebSocketState> = channel.stateFlow

    override val currentState: WebSocketState
        get() = channel.stateFlow.value

    override fun setup(accountId: AccountId, deviceId: DeviceId): Flow<RES> {
        httpClient = httpClientConfig?.run { HttpClient(httpClientConfig) }
            ?: HttpClient()
        // Cleared before connecting, so this setup's collector gets no response of an earlier one.
        channel.responseFlow.resetReplayCache()

        // Both the first connect and each network-driven reconnect use this one lambda, so they
        // reuse the same path and device.
        val connectAsync: AsyncFunction = {
            val path = getPath(accountId, deviceId)
            connectImpl(path, deviceId)
        }

        coroutineScope.launch {
            // connectImpl suspends for the session's whole life and retries recursively, so
            // collection starts only after it stops retrying, and each later reconnect also blocks
            // the collector until it returns.
            connectAsync()
            networkObserver.stateNotifier.collect {
                if (isActive.not()) {
                    return@collect
                }

                // For example, a network event while the state is Disconnected triggers a
                // reconnect; the same event while Connected or Connecting does nothing.
                val shouldReconnect = it.isConnected() && currentState.isDisconnectingOrDisconnected()

                if (shouldReconnect) {
                    connectAsync()
                }
            }
        }

        // The response flow holds nullable values, so callers see only real responses.
        return channel.responseFlow.filterNotNull()
    }

    override fun send(deviceId: DeviceId, request: REQ) {
        coroutineScope.launch {
            val baseArgs: Map<String, Any?> = mapOf(
                "serial_number" to deviceId,
                "ws_request" to request,
            )
            // The state is read once so the check and the logged state agree.
            val state = currentState
            val argsWithState = baseArgs + mapOf("ws_state" to state)

            if (state !is WebSocketState.Connected) {
                logger.warning(
                    message = LogMessage("The WebSocket session is not connected yet.", argsWithState)
                )
                return@launch
            }

            logger.info("Attempting to send a new request.", argsWithState)
            // outgoingMessages collects this flow inside the live session and hands each request
            // to sendRequest.
            channel.requestFlow.tryEmit(request)
        }
    }

    override fun close(deviceId: DeviceId) {
        coroutineScope.launch {
            val baseArgs: Map<String, Any?> = mapOf("serial_number" to deviceId)

            // The client is taken and cleared first, so a repeated close logs and returns, and
            // connectImpl's retry check sees no client.
            val client = httpClient
            httpClient = null

            if (client == null) {
                logger.warning(
                    message = "Ignoring HTTP client disconnection request as the client is already disconnected.",
                    args = baseArgs
                )
                return@launch
            }

            when (currentState) {
                is WebSocketState.Connecting,
                is WebSocketState.Connected -> {
                    logger.info("Shutting down the HTTP client connection.", baseArgs)
                    // Disconnecting is emitted before the client is closed, so connectImpl's
                    // finally block sees it and neither emits Disconnected nor reconnects.
                    channel.stateFlow.tryEmit(WebSocketState.Disconnecting)
                    client.close()

                    channel.stateFlow.tryEmit(WebSocketState.Disconnected)
                }

                is WebSocketState.Disconnecting -> {
                    logger.warning(
                        message = "Ignoring HTTP client disconnection request as the client is already disconnecting.",
                        args = baseArgs
                    )
                }

                is WebSocketState.Disconnected -> {
                    logger.warning(
                        message = "The WebSocket session is already disconnected, closing the HTTP client.",
                        args = baseArgs
                    )
                    // The client was already detached above, so it is still closed here even
                    // though no session is open.
                    client.close()
                }
            }
        }
    }

    @Suppress("CognitiveComplexMethod")
    private suspend fun connectImpl(
        path: String,
        deviceId: DeviceId,
    ) {
        val baseArgs: Map<String, Any?> = mapOf(
            "serial_number" to deviceId,
            "base_url" to baseUrl,
            "path" to path,
        )

        var incomingMessages: Job? = null
        var outgoingMessages: Job? = null

        // With no network, this returns without retrying; the collector in setup reconnects once
        // the network comes back.
        if (networkObserver.currentState.isConnected().not()) {
            logger.warning("The network is not connected, will not open WebSocket connection.", baseArgs)
            channel.stateFlow.tryEmit(WebSocketState.Disconnected)
            channel.onError(IllegalStateException("The network is not connected."))
            return
        }

        try {
            channel.stateFlow.tryEmit(WebSocketState.Connecting)

            logger.info("Establishing WebSocket connection to remote server…", baseArgs)
            // baseUrl carries the scheme and authority (BuildKonfig.CONFIG_WEBSOCKET_URI: wss://host on the service).
            httpClient?.webSocket(urlString = baseUrl + path) {
                // Named so the session extension functions can be called on it from inside the
                // launched jobs.
                val wss: DefaultClientWebSocketSession = this

                channel.stateFlow.tryEmit(WebSocketState.Connected)
                logger.info("WebSocket connection to remote server established.", baseArgs)

                val exceptionHandler = CoroutineExceptionHandler { _, exception ->
                    logger.error("Received exception in WebSocket connection.", exception)
                }

                outgoingMessages = launch(exceptionHandler) {
                    wss.outgoingMessages()
                    logger.info("outgoingMessages job has ended.")
                }

                incomingMessages = launch(exceptionHandler) {
                    wss.incomingMessages(baseArgs)
                    logger.info("incomingMessages job has ended.")
                }

                // The session lasts as long as the incoming loop; once that loop ends, the
                // outgoing collector, which would otherwise never finish, is cancelled.
                incomingMessages?.join()
                outgoingMessages?.cancelAndJoin()

                logger.warning("The WebSocket connection is shut down.", baseArgs)
            }
        } catch (e: ClosedSendChannelException) {
            logger.error("WebSocket session closed by the client.", baseArgs)
        } catch (e: ClosedReceiveChannelException) {
            logger.error("WebSocket session closed by the remote server.", baseArgs)
        } catch (e: IOException) {
            logger.error("An i/o error occurred in the WebSocket connection.", baseArgs)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            logger.error("An error occurred in the WebSocket connection.", baseArgs + ("error" to e))
        } finally {
            // Both jobs are cancelled here as well, in case an exception left either one running.
            incomingMessages?.cancel()
            incomingMessages = null

            outgoingMessages?.cancel()
            outgoingMessages = null

            if (currentState.isDisconnectingOrDisconnected()) {
                logger.warning("WebSocket connection closed while client is disconnecting or disconnected, will not reopen WebSocket connection.")
                return
            }

            // Disconnected is set before the pause and the reopening, so observers see the drop at
            // once.
            channel.stateFlow.tryEmit(WebSocketState.Disconnected)

            // Keep reconnecting for as long as the HTTP client has not been shut down and this
            // coroutine is active.
            if (httpClient?.isActive == true && currentCoroutineContext().isActive) {
                logger.warning("Reopening the WebSocket connection to the server…", baseArgs)
                // A dropped or failed session is reopened after the same pause as a failed sync,
                // not at once, so an unreachable server is not retried in a tight loop.
                delay(RETRY_TIME_MILLIS)
                // Each retry is a recursive call, so the outer connectImpl returns only when
                // retrying finally stops.
                connectImpl(path, deviceId)
            } else {
                logger.info("The HTTP client has been shut down, will not reopen WebSocket connection.", baseArgs)
                return
            }
        }
    }

    internal suspend fun DefaultClientWebSocketSession.outgoingMessages() {
        // Null entries in the request flow are skipped rather than sent.
        channel.requestFlow.collect { request ->
            if (request != null) {
                sendRequest(request)
            }
        }
    }

    internal suspend fun DefaultClientWebSocketSession.incomingMessages(
        baseArgs: Map<String, Any?>,
    ) {
        // The loop ends only when awaitResponse throws something other than a deserialization
        // error, such as a closed channel; that ends the job and then the session block.
        while (true) {
            try {
                channel.responseFlow.tryEmit(awaitResponse())
            } catch (e: WebsocketDeserializeException) {
                logger.warning(
                    "Unable to deserialize a payload.",
                    baseArgs,
                    e
                )
            }
        }
    }

    /**
     * Suspends until the next frame arrives and decodes it into a response.
     */
    abstract suspend fun DefaultClientWebSocketSession.awaitResponse(): RES
    /**
     * Builds the URL path appended to baseUrl for this account and device.
     */
    abstract fun getPath(accountId: AccountId, deviceId: DeviceId): String
    /**
     * Encodes the request and writes it to the session.
     */
    abstract suspend fun DefaultClientWebSocketSession.sendRequest(request: REQ)
    /**
     * Called when a connect is refused because the network is down.
     */
    abstract fun WebSocketChannel<REQ, RES>.onError(error: Throwable)
}
