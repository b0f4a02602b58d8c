/*
 * Declares suspending Smartlink datapath setup for a serial number and RF region.
 */
package com.cymetor.shared.ble

import com.cymetor.shared.domain.model.RfRegion

interface BleSetupSmartlinkDatapathProvider {

    suspend fun setSmartlinkDatapath(
        rfRegion: RfRegion,
        serialNumber: Long,
    ): SmartlinkSetupResult
}
