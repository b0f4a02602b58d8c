/*
 * Contract for encoding Tern sample batches and lists of chip firmware versions into byte arrays.
 */
package com.cymetor.shared.util.encoder

import com.cymetor.shared.db.samples.mapper.Batch
import com.cymetor.shared.domain.model.ChipAndVersion

interface TernSamplesEncoder {
    fun encodeSamples(samples: List<Batch.Tern>): ByteArray
    fun encodeFirmwareVersions(firmwareVersions: List<ChipAndVersion>): ByteArray
}
