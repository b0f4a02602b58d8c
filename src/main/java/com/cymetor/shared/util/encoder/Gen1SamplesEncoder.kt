/*
 * Contract for turning stored Gen1 batches, lists of chip firmware versions and battery status
 * into byte arrays.
 */
package com.cymetor.shared.util.encoder

import com.cymetor.shared.db.samples.mapper.Batch
import com.cymetor.shared.domain.model.BatteryStatus
import com.cymetor.shared.domain.model.ChipAndVersion

interface Gen1SamplesEncoder {
    fun encodeSamples(batches: List<Batch.Gen1Batch>): ByteArray
    fun encodeFirmwareVersions(firmwareVersions: List<ChipAndVersion>): ByteArray
    fun encodeBatteryStatus(batteryStatus: BatteryStatus): ByteArray
}
