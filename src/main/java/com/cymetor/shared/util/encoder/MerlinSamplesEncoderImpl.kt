package com.cymetor.shared.util.encoder

import com.cymetor.shared.db.samples.mapper.Batch
import com.cymetor.shared.domain.model.ChipAndVersion
import com.cymetor.shared.util.SamplesByteArrayBuilder
import com.cymetor.shared.util.toBytes

private const val MERLIN_SPEC_VERSION = 1

internal class MerlinSamplesEncoderImpl : MerlinSamplesEncoder {
    /**
     * Same layout as Griffin: firmware data, length-prefixed dataSetInfo and timestamp, then a
     * two-byte dataset count.
     */
    override fun encodeSamples(batches: List<Batch.MerlinBatch>): ByteArray {
        val byteArray = SamplesByteArrayBuilder()
        byteArray.writeUByte(MERLIN_SPEC_VERSION) // Spec JSON version
        byteArray.writeUShort(batches.size) // Number of samples groups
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

            // Each dataset has its own two-byte length; readers rely on it to split the data.
            batch.samples.forEach { sample ->
                byteArray.writeUShort(sample.bytes.size) // dataLength
                byteArray.writeByteArray(sample.bytes)
            }
        }
        return byteArray.build()
    }

    override fun encodeFirmwareVersions(firmwareVersions: List<ChipAndVersion>): ByteArray = firmwareVersions.encode()
}
