/*
 * Reads how long the current segment has been running, choosing per call between two device reads
 * by comparing the connection's firmware version with 1.3.0. The whole read runs inside the
 * command executor, which supplies the connection and the legacy-UUID flag.
 */
package com.cymetor.ble.client.api.atom

import com.cymetor.ble.client.api.BleCurrentSegmentRunTimeApi
import com.cymetor.ble.client.command.AtomCommandExecutor
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.rxandroidble.AtomBleConnection
import com.cymetor.ble.model.CompareResult
import com.cymetor.ble.model.compare
import com.cymetor.lib.logging.Logger

class AtomBleCurrentSegmentRunTimeApi(
    private val commandExecutor: AtomCommandExecutor,
    private val logger: Logger
) : CurrentSegmentRunTimeApi, OnTimeApi, BleCurrentSegmentRunTimeApi {

    override suspend fun readCurrentSegmentRunTime(): CommandResult<Int> {
        return commandExecutor.execute("readCurrentSegmentRunTime") { connection, isLegacyServiceUUID ->
            when (connection.getBleFirmwareVersion().compare("1.3.0")) {
                // Version 1.3.0 itself counts as new enough for the segment run-time read.
                CompareResult.Equal, CompareResult.Greater -> {
                    connection.getCurrentSegmentRunTime(isLegacyServiceUUID, logger)
                }
                // An unparseable version gets neither read; error throws IllegalStateException
                // inside the executed block.
                CompareResult.CannotCompare -> {
                    error("Unable to compare fw versions")
                }
                // Older firmware, for example 1.2.9, reads on-time instead.
                CompareResult.Smaller -> {
                    connection.getOnTime(isLegacyServiceUUID, logger)
                }
            }
        }
    }
}
