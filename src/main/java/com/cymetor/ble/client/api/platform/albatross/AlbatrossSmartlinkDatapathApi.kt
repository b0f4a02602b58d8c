/*
 * Sets up the Smartlink datapath by running one named command through the executor, which supplies
 * a connection and a bonded flag; inside it, writeIfNeeded gets the target RF region plus a read
 * step and a write step on that connection.
 */
package com.cymetor.ble.client.api.platform.albatross

import com.cymetor.ble.client.api.SmartlinkDatapathApi
import com.cymetor.ble.client.command.AtomCommandExecutor
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.model.RfRegion
import com.cymetor.ble.writeIfNeeded
import com.cymetor.lib.logging.Logger

class AlbatrossSmartlinkDatapathApi(
    private val commandExecutor: AtomCommandExecutor,
    private val logger: Logger
) : AlbatrossCommonApi, SmartlinkDatapathApi {

    /**
     * The CommandResult comes straight from execute; this method adds no handling of its own.
     */
    override suspend fun setupSmartlinkDatapath(rfRegion: RfRegion): CommandResult<Unit> {
        return commandExecutor.execute("setupSmartlinkDatapath") { connection, isBonded ->
            writeIfNeeded("RF Region", rfRegion, logger, emptyList(),
                readValue@{
                    // The read and the write run on the connection the execute block
                    // hands over.
                    connection.readRfRegion(isBonded, logger)
                },
                writeValue@{
                    // The isBonded flag from execute is passed unchanged to both the write and the
                    // read.
                    connection.writeRfRegion(isBonded, logger, rfRegion)
                }
            )
        }
    }
}
