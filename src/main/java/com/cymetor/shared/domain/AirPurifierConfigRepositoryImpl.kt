/*
 * Connects to an air purifier's config WebSocket. setup fetches the account id, starts a coroutine
 * that drains queued deltas to the client, and returns the device's config response flow. send
 * only queues a delta, and the draining coroutine debounces the queue, so only the last delta
 * after a quiet period reaches the socket. Connection state is read straight from the injected
 * client, and close runs on the same scope. setup must run first: the channel has no buffer, so
 * trySend drops a delta when no collector is waiting.
 */
package com.cymetor.shared.domain

import com.cymetor.lib.logging.Logger
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.airPurifier.AirPurifierConfigDelta
import com.cymetor.shared.network.api.AirPurifierConfigResponse
import com.cymetor.shared.network.websocket.WebSocketClient
import com.cymetor.shared.network.websocket.WebSocketState
import com.cymetor.shared.usecase.MissingAccountIdError
import com.cymetor.shared.util.flow.withTimeout
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

internal class AirPurifierConfigRepositoryImpl(
  private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob()),
) : AirPurifierConfigRepository, KoinComponent {
  private val logger = Logger("AirPurifierConfigRepository")
  /**
   * The client is resolved with this repository's coroutineScope passed as a Koin parameter.
   */
  private val webSocketClient: WebSocketClient<AirPurifierConfigDelta, AirPurifierConfigResponse> by inject { parametersOf(coroutineScope) }
  private val userRepository: UserRepository by inject()

  /**
   * The channel used to buffer messages going to the device.
   */
  private val sendChannel: Channel<AirPurifierConfigDelta> = Channel()

  init {
    logger.info("AirPurifierConfigRepository initialized.")
  }

  override val stateFlow: Flow<WebSocketState> get() = webSocketClient.stateFlow
  override val currentState: WebSocketState get() = webSocketClient.currentState

  override suspend fun setup(deviceId: DeviceId): Flow<AirPurifierConfigResponse> {
    // The WebSocket connection is set up with the account id.
    val accountId = userRepository.fetchAccountId() ?: throw MissingAccountIdError()

    coroutineScope.launch {
      sendChannel
        .consumeAsFlow()
        .buffer()
        .debounce(2.seconds)
        .onEach { logger.info("Sending AirPurifierConfigDelta to the WebSocket.", "device_id" to deviceId, "delta" to it) }
        .collect {
          webSocketClient.send(deviceId, it)
        }
    }

    val deviceConfigFlow =
      webSocketClient.setup(accountId, deviceId)
        .filterNotNull()
        .withTimeout(CONFIG_TIMEOUT)
        .catch { e ->
          logger.error("Caught an exception in WebSocket connection.", e)
          emit(AirPurifierConfigResponse.Failure(e))
        }

    return deviceConfigFlow
  }

  /**
   * Queues an [AirPurifierConfigDelta]; queued deltas are debounced before
   * being sent to the WebSocket.
   */
  override fun send(deviceId: DeviceId, delta: AirPurifierConfigDelta) {
    sendChannel.trySend(delta)
  }

  override fun close(deviceId: DeviceId) {
    // This returns at once, and the client closes asynchronously.
    coroutineScope.launch {
      webSocketClient.close(deviceId)
    }
  }

  private companion object {
    private val CONFIG_TIMEOUT: Duration = 10.seconds
  }
}
