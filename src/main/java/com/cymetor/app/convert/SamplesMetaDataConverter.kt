/*
 * Wraps the BLE sample metadata's firmware versions into the domain SamplesMetaData, converting
 * them with another asDomainModel overload as the chips of one FirmwareVersion.
 */
package com.cymetor.app.convert

import com.cymetor.shared.domain.model.FirmwareVersion
import com.cymetor.shared.domain.model.SamplesMetaData
import com.cymetor.ble.model.SamplesMetaData as BleSamplesMetaData

fun BleSamplesMetaData.asDomainModel(): SamplesMetaData {
    return SamplesMetaData(
        firmwareVersion = FirmwareVersion(
            chips = this.firmwareVersions.asDomainModel()
        )
    )
}
