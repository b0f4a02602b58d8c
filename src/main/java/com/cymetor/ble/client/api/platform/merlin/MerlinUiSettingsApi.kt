/*
 * Reads and writes device UI settings through the writeable control point, using opcode 0x66
 * followed by a get (0) or set (1) sub-command byte. set reads the current settings first and
 * compares their encoded command bytes with the desired ones. It writes only when they differ;
 * otherwise it logs both in hex and returns. Inside each executed block, a wrong settings type, a
 * failed read or an error response is raised with error().
 */
package com.cymetor.ble.client.api.platform.merlin

import com.cymetor.ble.asHexString
import com.cymetor.ble.client.api.UiSettingsApi
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.command.Gen2CommandExecutor
import com.cymetor.ble.client.controlpoint.BleResponse
import com.cymetor.ble.model.MerlinUiSettings
import com.cymetor.ble.model.UiSettings
import com.cymetor.ble.model.asBleRequest
import com.cymetor.ble.parse.merlin.UiSettingParser
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger

internal class MerlinUiSettingsApi<T : UiSettings>(
    private val commandExecutor: Gen2CommandExecutor
) : UiSettingsApi<T> {

    override suspend fun set(settings: UiSettings): CommandResult<Unit> =
        commandExecutor.execute("setUiSetting") { connection ->
            val desiredSettings = getMerlinUiSettingsOrThrowError(settings)
            // Reading the current settings issues its own GET command through a second execute
            // call.
            val currentSettingsResult = get()
            when (currentSettingsResult) {
                is CommandResult.Failure -> error(currentSettingsResult.error.toString())
                is CommandResult.Success -> {
                    val currentSettingsCommand =
                        getMerlinUiSettingsOrThrowError(currentSettingsResult.result).command()
                    val desiredSettingsCommand = desiredSettings.command()
                    // contentEquals compares the bytes; == on ByteArray would compare references
                    // and never match two separately built arrays.
                    val identicalSettings =
                        currentSettingsCommand.contentEquals(desiredSettingsCommand)
                    if (identicalSettings) {
                        logger.info(
                            LogMessage(
                                message = "Merlin current UiSettings identical to desired UiSettings, no change required.",
                                Pair("current", currentSettingsCommand.asHexString()),
                                Pair("desired", desiredSettingsCommand.asHexString())
                            )
                        )
                        // Returning from the block with Unit skips the write.
                        return@execute
                    }
                    // The request is laid out as [0x66, 0x01, desired command bytes...].
                    val request =
                        byteArrayOf(OPCODE_UI_SETTINGS, UI_SETTINGS_COMMAND_SET)
                            .plus(desiredSettingsCommand)
                            .asBleRequest("SET_UI_SETTINGS")
                    // A successful response is accepted without looking at its content.
                    when (val response = connection.writeableControlPoint.write(request)) {
                        is BleResponse.Success -> {
                        }
                        is BleResponse.Error -> error(response.error.toString())
                    }
                }
            }
        }

    private fun getMerlinUiSettingsOrThrowError(settings: UiSettings): MerlinUiSettings {
        // as? gives null for any other UiSettings type, and error() then throws
        // IllegalStateException.
        return settings as? MerlinUiSettings ?: error("UiSettings is not MerlinUiSettings Type")
    }

    override suspend fun get(): CommandResult<T> =
        commandExecutor.execute("getMerlinUiSetting") { connection ->
            val request = byteArrayOf(OPCODE_UI_SETTINGS, UI_SETTINGS_COMMAND_GET)
                .asBleRequest("GET_UI_SETTINGS")
            when (val response = connection.writeableControlPoint.write(request)) {
                is BleResponse.Success -> {
                    // Because of type erasure this cast is unchecked, so a mismatch shows up only
                    // where the caller uses the value as its concrete type.
                    @Suppress("UNCHECKED_CAST")
                    UiSettingParser.parse(response.result) as T
                }
                is BleResponse.Error ->
                    error(response.error.toString())
            }
        }

    companion object {
        const val OPCODE_UI_SETTINGS: Byte = 0x66
        const val UI_SETTINGS_COMMAND_GET: Byte = 0x0
        const val UI_SETTINGS_COMMAND_SET: Byte = 0x1
    }
}

private val logger = Logger("MerlinUiSettingsBleApi")
