/*
 * Supplies the firmware bundle version by passing this class's command executor and logger to the
 * readBundleVersion helper it inherits from AtomCommonApi.
 */
package com.cymetor.ble.client.api.atom

import com.cymetor.ble.client.api.BleFirmwareBundleApi
import com.cymetor.ble.client.command.AtomCommandExecutor
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.lib.logging.Logger

internal class AtomBleFirmwareBundleApi(
    private val commandExecutor: AtomCommandExecutor,
    private val logger: Logger,
): AtomCommonApi, BleFirmwareBundleApi {
    override suspend fun getFirmwareBundleVersion(): CommandResult<String> {
        return readBundleVersion(commandExecutor, logger)
    }
}
