package com.cymetor.shared.util.encoder

import com.cymetor.shared.db.samples.mapper.Batch
import com.cymetor.shared.domain.model.ChipAndVersion
import com.cymetor.shared.util.SamplesByteArrayBuilder
import com.cymetor.shared.util.toBytes

private const val GRIFFIN_SPEC_VERSION = 1

internal class GriffinSamplesEncoderImpl : GriffinSamplesEncoder {

    /**
     * | Spec version | Samples group count | Samples Group | ... | Samples Group |
     */
    override fun encodeSamples(batches: List<Batch.GriffinBatch>): ByteArray {
        val byteArray = SamplesByteArrayBuilder()
        byteArray.writeUByte(GRIFFIN_SPEC_VERSION) // Spec JSON version
        byteArray.writeUShort(batches.size) // Number of samples groups
        // Same as Gen1 but with no battery status, and a group may hold many datasets.
        batches.forEach { batch ->
            byteArray.writeByteArray(batch.firmwareVersionsData)

            /**
             * | [dataSetInfoLength | dataSetInfoPayload] | ... | Samples Group | ...
             */

            // length of metadata and metadata for the group
            byteArray.writeUByte(batch.dataSetInfo.size)
            byteArray.writeByteArray(batch.dataSetInfo)

            /**
             * | ... | syncGroup | ...
             */

            // length of syncGroup (timestamp when collected group on device)
            val sgTimestamp = batch.syncedAt.toBytes()
            byteArray.writeUByte(sgTimestamp.size)
            byteArray.writeByteArray(sgTimestamp)

            /**
             * | ... | DataSetCount | [dataLen | Data] | ... |
             */
            byteArray.writeUShort(batch.samples.count()) // DataSetCount

            // Each dataset has its own two-byte length, matching the count written above.
            batch.samples.forEach { sample ->
                byteArray.writeUShort(sample.bytes.size) // dataLength
                byteArray.writeByteArray(sample.bytes)
            }

        }
        return byteArray.build()
    }

    override fun encodeFirmwareVersions(firmwareVersions: List<ChipAndVersion>): ByteArray {
        // Uses the shared chip-and-version encoding at firmware spec 1, not Gen1's single version
        // string.
        return firmwareVersions.encode()
    }
}
