/*
 * Reads and writes Griffin UI settings over the writeable control point with a two-byte header:
 * opcode 102, then a get or set sub-command byte. get writes the get header and parses the
 * response as the caller's settings type. set reads the current settings, compares their encoded
 * bytes with the desired ones, and writes only when they differ.
 */
package com.cymetor.ble.client.api.platform.griffin

import com.cymetor.ble.asHexString
import com.cymetor.ble.client.api.UiSettingsApi
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.command.Gen2CommandExecutor
import com.cymetor.ble.client.controlpoint.BleResponse
import com.cymetor.ble.model.GriffinUiSettings
import com.cymetor.ble.model.UiSettings
import com.cymetor.ble.model.asBleRequest
import com.cymetor.ble.parse.griffin.UiSettingParser
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger

private val logger = Logger("GriffinUiSettingsBleApi")

internal class GriffinUiSettingsApi<T : UiSettings>(
    private val commandExecutor: Gen2CommandExecutor
) : UiSettingsApi<T> {

    companion object{
        /**
         * Sub-command bytes placed after the opcode: 0 requests the current settings, and 1
         * carries new settings.
         */
        const val UI_SETTINGS_COMMAND_GET: Byte = 0
        const val UI_SETTINGS_COMMAND_SET: Byte = 1
        const val OPCODE_UI_SETTINGS: Byte = 102
    }
    override suspend fun set(settings: UiSettings): CommandResult<Unit> {
        return commandExecutor.execute("setUiSetting") { connection ->
            val desiredUiSettings = getGriffinUiSettingsOrThrowError(settings)
            // set calls get from inside its own execute block to fetch the current state. A failed
            // read throws, so no write is attempted.
            val currentUiSettingsByteArray = when (val currentUiSettings = get()) {
                is CommandResult.Success -> {
                    getGriffinUiSettingsOrThrowError(currentUiSettings.result).command()
                }

                is CommandResult.Failure -> error(currentUiSettings.error)
            }

            val desiredUiSettingsByteArray = desiredUiSettings.command()

            // Both sides are encoded with command(), so the comparison is byte-for-byte. When the
            // settings match, the write is skipped and both are logged as hex.
            if (desiredUiSettingsByteArray.contentEquals(currentUiSettingsByteArray)) {
                logger.info(
                    LogMessage(
                        "Griffin current UiSettings identical to desired UiSettings, no change required.",
                        "current" to currentUiSettingsByteArray.asHexString(),
                        "desired" to desiredUiSettingsByteArray.asHexString()
                    )
                )
            } else {
                // The request is the header followed by the encoded settings, for example bytes
                // 102 and 1, then the command() bytes.
                val header = byteArrayOf(OPCODE_UI_SETTINGS, UI_SETTINGS_COMMAND_SET)
                val newUiSettingsBleRequest = (header + desiredUiSettingsByteArray).asBleRequest("SET_UI_SETTINGS")

                when (val response = connection.writeableControlPoint.write(newUiSettingsBleRequest)) {
                    is BleResponse.Error -> error(response.error)
                    is BleResponse.Success -> Unit
                }
            }
        }
    }

    private fun getGriffinUiSettingsOrThrowError(settings: UiSettings): GriffinUiSettings {
        // Both the desired and the current settings pass through here, so a non-Griffin value on
        // either side throws IllegalStateException.
        if (settings !is GriffinUiSettings) {
            error("UiSettings is not GriffinUiSettings Type")
        }

        return settings
    }

    override suspend fun get(): CommandResult<T> {
        return commandExecutor.execute("getGriffinUiSetting") { connection ->
            when (val response = connection.writeableControlPoint.write(byteArrayOf(OPCODE_UI_SETTINGS, UI_SETTINGS_COMMAND_GET).asBleRequest("GET_UI_SETTINGS"))) {
                is BleResponse.Error -> error(response.error)
                is BleResponse.Success -> {
                    // T is erased at runtime, so this cast does not check the parsed type against
                    // T at this point.
                    @Suppress("UNCHECKED_CAST")
                    UiSettingParser.parse(response.result) as T
                }
            }
        }
    }
}
