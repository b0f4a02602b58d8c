package com.cymetor.shared.util.encoder

import com.cymetor.shared.db.samples.mapper.Batch
import com.cymetor.shared.domain.model.ChipAndVersion
import com.cymetor.shared.util.SamplesByteArrayBuilder
import com.cymetor.shared.util.toBytes

private const val TERN_SPEC_VERSION = 1

internal class TernSamplesEncoderImpl : TernSamplesEncoder {

    // | Spec version | Count | Tern Data | Tern Data | ... | Tern Data |
    override fun encodeSamples(samples: List<Batch.Tern>): ByteArray {
        val byteArray = SamplesByteArrayBuilder()
        byteArray.writeUByte(TERN_SPEC_VERSION) // Spec JSON version
        byteArray.writeUShort(samples.size) // Number of samples groups
        // Same layout as Raven: no dataSetInfo or dataset count. The data length is written with
        // toBytes, so its width follows toBytes.
        samples.forEach { tern ->
            byteArray.writeByteArray(tern.firmwareVersionsData)

            // Sync timestamp
            val sgTimestamp = tern.syncedAt.toBytes()
            byteArray.writeUByte(sgTimestamp.size)
            byteArray.writeByteArray(sgTimestamp)

            // Tern Data handled as length + data bytes
            byteArray.writeByteArray(tern.data.bytes.size.toBytes())
            byteArray.writeByteArray(tern.data.bytes)
        }
        return byteArray.build()
    }

    /**
     * Uses the shared chip-and-version encoding at firmware spec 1.
     */
    override fun encodeFirmwareVersions(firmwareVersions: List<ChipAndVersion>): ByteArray {
        return firmwareVersions.encode()
    }
}
