/*
 * Reads and writes Gen1 UI settings over a BLE control point, running each operation through the
 * command executor under a named command. Setting settings first reads the current ones over the
 * same connection, and writes only when they differ from the desired ones. A non-Gen1 settings
 * object, or an error response from the device, throws inside the block passed to the executor.
 */
package com.cymetor.ble.client.api.platform.gen1

import com.cymetor.ble.client.api.UiSettingsApi
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.command.Gen1CommandExecutor
import com.cymetor.ble.client.controlpoint.BleResponse
import com.cymetor.ble.client.rxandroidble.Gen1BleConnection
import com.cymetor.ble.model.Gen1UiSettings
import com.cymetor.ble.model.UiSettings
import com.cymetor.ble.model.asBleRequest
import com.cymetor.ble.parse.gen1.asUiSettings
import com.cymetor.lib.logging.Logger

class Gen1UiSettingsApiImpl(
    private val logger: Logger,
    private val commandExecutor: Gen1CommandExecutor,
) : UiSettingsApi<Gen1UiSettings> {

    override suspend fun get(): CommandResult<Gen1UiSettings> =
        commandExecutor.execute("getUiSettings") { connection ->
            getUiSettings(connection)
        }

    override suspend fun set(settings: UiSettings): CommandResult<Unit> =
        commandExecutor.execute("setUiSettings") { connection ->
            val desired = settings as? Gen1UiSettings ?: error("Desired UiSettings are not of type Gen1UiSettings.")
            // The settings are read first so that the comparison below can skip a redundant write;
            // the comparison uses Gen1UiSettings' equals.
            val current = getUiSettings(connection)
            // Only write to the device when the settings actually differ
            if (current == desired) {
                logger.info("Gen1 current UiSettings identical to desired UiSettings, no change required.", "current" to current, "desired" to desired)
                // This yields Unit, so both branches match the CommandResult<Unit> result type.
                Unit
            } else {
                logger.info("Updating Gen1 UiSettings", "current" to current, "desired" to desired)
                setUiSettings(connection, desired)
            }
        }

    private suspend fun getUiSettings(connection: Gen1BleConnection): Gen1UiSettings {
        // On success, the response to the get command is parsed into settings; an error response
        // throws with its error.
        val response = connection.getReadBackWriteableControlPoint().write(
            Gen1BleCommand.getUiSettingsByteArray.asBleRequest()
        )
        return when (response) {
            is BleResponse.Error -> error(response.error)
            is BleResponse.Success -> response.result.asUiSettings()
        }
    }

    private suspend fun setUiSettings(connection: Gen1BleConnection, settings: Gen1UiSettings) {
        val response = connection.getReadBackWriteableControlPoint().write(
            Gen1BleCommand.setUiSettingsByteArray(settings).asBleRequest()
        )
        // A success response carries nothing needed here, so only an error response matters, and
        // it throws.
        when (response) {
            is BleResponse.Error -> error(response.error)
            is BleResponse.Success -> { }
        }
    }
}
