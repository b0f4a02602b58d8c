package com.cymetor.shared.util.encoder

import com.cymetor.shared.db.samples.mapper.Batch
import com.cymetor.shared.domain.model.ChipAndVersion
import com.cymetor.shared.util.SamplesByteArrayBuilder
import com.cymetor.shared.util.toBytes

private const val RAVEN_SPEC_VERSION = 1

internal class RavenSamplesEncoderImpl : RavenSamplesEncoder {

    // | Spec version | Count | Raven Data | Raven Data | ... | Raven Data |
    override fun encodeSamples(samples: List<Batch.Raven>): ByteArray {
        val byteArray = SamplesByteArrayBuilder()
        byteArray.writeUByte(RAVEN_SPEC_VERSION) // Spec JSON version
        byteArray.writeUShort(samples.size) // Number of samples groups
        // Raven groups have no dataSetInfo or dataset count. The data length is written with
        // toBytes rather than writeUShort, so its width follows toBytes.
        samples.forEach { raven ->
            byteArray.writeByteArray(raven.firmwareVersionsData)

            // Sync timestamp
            val sgTimestamp = raven.syncedAt.toBytes()
            byteArray.writeUByte(sgTimestamp.size)
            byteArray.writeByteArray(sgTimestamp)


            // Raven Data handled as length + data bytes
            byteArray.writeByteArray(raven.data.bytes.size.toBytes())
            byteArray.writeByteArray(raven.data.bytes)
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
