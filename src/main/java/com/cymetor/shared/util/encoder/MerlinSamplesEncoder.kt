/*
 * Contract for encoding Merlin sample batches and lists of chip firmware versions into byte
 * arrays.
 */
package com.cymetor.shared.util.encoder

import com.cymetor.shared.db.samples.mapper.Batch
import com.cymetor.shared.domain.model.ChipAndVersion

interface MerlinSamplesEncoder {
    fun encodeSamples(batches: List<Batch.MerlinBatch>): ByteArray
    fun encodeFirmwareVersions(firmwareVersions: List<ChipAndVersion>): ByteArray
}
