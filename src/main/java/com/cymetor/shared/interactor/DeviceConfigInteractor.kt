/*
 * Runs the config exchange between the cloud config API and a device over BLE, for one account and
 * device pair. Each public method goes through run, which hands the work to the injected executor
 * and turns any thrown error into a ConfigureDeviceResult instead of letting it propagate. A
 * datapath change first puts the new datapath to the cloud and then runs the device exchange. That
 * exchange fetches the initial config, writes it to the device and acknowledges the device's
 * reply, then does the same for the secure config. Two retry counters, shared by every call on the
 * instance, cap how often failed secure-config steps start over.
 */
package com.cymetor.shared.interactor

import com.cymetor.openapiConfig.model.PutConfigRequest
import com.cymetor.shared.domain.model.Datapath
import com.cymetor.lib.logging.Logger
import com.cymetor.openapiConfig.ktor.ConfigApi
import com.cymetor.openapiConfig.ktor.infrastructure.OctetByteArray
import com.cymetor.shared.ble.SetConfigInteractor
import com.cymetor.shared.ble.SetConfigResult
import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.util.concurrency.SingleExecutor
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.http.HttpStatusCode
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.toByteArray
import java.util.concurrent.atomic.AtomicInteger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.TypeQualifier

/**
 * Maps the domain datapath to the API enum. Both null and WIFI send a null dataPath, so only
 * BLUETOOTH and SMARTLINK put a value in the request.
 */
internal fun ConfigRequest.asApiModel() =
  PutConfigRequest(
    dataPath =
      when (datapath) {
        Datapath.BLUETOOTH -> PutConfigRequest.DataPath.BLE
        Datapath.SMARTLINK -> PutConfigRequest.DataPath.SMARTLINK
        null, Datapath.WIFI -> null
      }
  )

class DeviceConfigInteractor(
    private val accountId: AccountId,
    private val deviceId: DeviceId,
) : KoinComponent {
    companion object {
        /**
         * Response header that fetchSecureConfig reads to get the delay passed to the device with
         * the secure config.
         */
        private const val DELAY_HEADER_KEY = "X-Delay"
        /**
         * Each retry counter allows this many restarts; with 3, the fourth failure of a kind is
         * rethrown.
         */
        const val RETRY_LIMIT = 3
    }

    // Resolved with this class's type as the qualifier, so it is the executor bound under that
    // qualifier rather than an unqualified SingleExecutor.
    private val singleExecutor: SingleExecutor by inject(
        qualifier = TypeQualifier(
            DeviceConfigInteractor::class
        )
    )
    private val configApi: ConfigApi by inject()
    private val setConfigInteractor: SetConfigInteractor by inject()
    private val logger = Logger("DeviceConfigInteractor")
    // Counts FailedDependency restarts of the whole exchange. incrementAndGet runs before the
    // limit check, so values 1 to 3 retry and 4 rethrows.
    private val initialConfigRetryCounter = AtomicInteger(0)
    // Counts RequestTimeout retries of the secure-config step, with the same limit rule.
    private val secureConfigRetryCounter = AtomicInteger(0)

    suspend fun configureDevice() = run { updateDeviceConfig() }

    suspend fun updateDatapath(datapath: Datapath) = run { updateDatapathConfig(datapath) }

    suspend fun resetDatapath() = run { updateDatapathConfig(Datapath.BLUETOOTH) }

    // Every public entry point goes through here, so each operation runs via executeExclusively
    // and returns a result rather than throwing.
    private suspend fun run(operation: suspend () -> Unit): ConfigureDeviceResult =
        singleExecutor.executeExclusively { runImpl(operation) }

    // BleException is caught first so BLE failures keep their BleError. Anything else, including
    // the plain Exception thrown for unsupported devices, becomes UnexpectedError.
    private suspend fun runImpl(operation: suspend () -> Unit): ConfigureDeviceResult {
        val loggerContext = mapOf("serial_number" to deviceId, "operation" to operation)
        return try {
            logger.info("Running the config operation.", loggerContext)
            operation()
            logger.info("The config operation was successful.", loggerContext)
            ConfigureDeviceResult.Success
        } catch (ex: BleException) {
            logger.error("A BLE error occurred during the config operation.", loggerContext + mapOf("error" to ex.error))
            ConfigureDeviceResult.BleError(ex.error)
        } catch (ex: Throwable) {
            logger.error("An unexpected error occurred during the config operation.", loggerContext + mapOf("error" to ex))
            ConfigureDeviceResult.UnexpectedError(ex)
        }
    }

    // The cloud update goes first; if it throws, the device is not touched.
    private suspend fun updateDatapathConfig(datapath: Datapath) {
        updateCloudDatapath(ConfigRequest(datapath = datapath))
        updateDeviceConfig()
    }

    // The order matters: the secure config is fetched only after the initial config has been
    // written and acknowledged.
    private suspend fun updateDeviceConfig() {
        getInitialConfig()
        setSecureConfig()
    }

    // The device's reply to the initial config is sent back unchanged as the acknowledgement, and
    // this write passes no delay.
    private suspend fun getInitialConfig() {
        val initialConfig = fetchInitialConfigRequest()
        val acknowledgement = writeConfigToDevice(SecureConfigData(initialConfig))
        sendConfigAck(acknowledgement)
    }

    private suspend fun setSecureConfig() {
        val (config, delay) = try {
            fetchSecureConfig()
        } catch (ex: ClientRequestException) {
            // Only a 424 FailedDependency restarts the exchange from getInitialConfig; any other
            // client error is rethrown to runImpl.
            when (ex.response.status) {
                // Redo the whole device config exchange, at most RETRY_LIMIT times
                HttpStatusCode.FailedDependency ->
                    if (initialConfigRetryCounter.incrementAndGet() <= RETRY_LIMIT) {
                        updateDeviceConfig()
                    } else {
                        throw ex
                    }

                else ->
                    throw ex
            }
            // No secure config was received, so the retry or rethrow above ends this call. Once
            // the retry limit is passed, the error is rethrown.
            return
        }
        // The delay from the X-Delay header travels with the config into the BLE write.
        val acknowledgement = writeConfigToDevice(SecureConfigData(config, delay))
        try {
            sendConfigAck(acknowledgement)
        } catch (ex: ClientRequestException) {
            when (ex.response.status) {
                // A 408 on the acknowledgement reruns setSecureConfig, which fetches a fresh
                // secure config and writes it again.
                HttpStatusCode.RequestTimeout ->
                    if (secureConfigRetryCounter.incrementAndGet() <= RETRY_LIMIT) {
                        setSecureConfig()
                    } else {
                        throw ex
                    }

                else -> throw ex
            }
        }
    }

    // Turns SetConfigResult into a value or an exception so callers can use plain sequential code,
    // and errors surface through runImpl.
    private suspend fun writeConfigToDevice(secureConfigData: SecureConfigData): ByteArray {
        val (config, delay) = secureConfigData
        return when (val result = setConfigInteractor.run(deviceId, config, delay)) {
            is SetConfigResult.Success -> result.acknowledgement
            is SetConfigResult.BleError -> throw BleException(result.error)
            is SetConfigResult.NotImplemented -> throw Exception("Device does not support the config API.")
        }
    }

    // Reads the whole response body into memory as the raw initial config bytes.
    private suspend fun fetchInitialConfigRequest(): ByteArray {
        return configApi.getInitialConfig(accountId.toString(), deviceId.toString()).response
            .body<ByteReadChannel>().toByteArray()
    }

    private suspend fun fetchSecureConfig(): SecureConfigData {
        val response = configApi.getConfig(accountId.toString(), deviceId.toString()).response
        val config = response.body<ByteReadChannel>().toByteArray()
        // A missing or non-numeric header yields 0; for example, "X-Delay: 5" gives 5 and
        // "X-Delay: soon" gives 0.
        val delay = response.headers[DELAY_HEADER_KEY]?.toIntOrNull() ?: 0
        logger.info("Received secure config.", mapOf("serial_number" to deviceId, "delay" to delay))
        return SecureConfigData(config, delay)
    }

    private suspend fun sendConfigAck(acknowledgement: ByteArray) {
        configApi.putConfigAck(accountId.toString(), deviceId.toString(), OctetByteArray(acknowledgement))
    }

    // Sends the datapath through asApiModel, so a WIFI request goes out with a null dataPath.
    private suspend fun updateCloudDatapath(configRequest: ConfigRequest) {
        configApi.putConfig(accountId.toString(), deviceId.toString(), configRequest.asApiModel())
    }
}
