package com.cymetor.shared.util.encoder

import com.cymetor.shared.db.samples.mapper.Batch
import com.cymetor.shared.domain.model.BatteryStatus
import com.cymetor.shared.domain.model.ChipAndVersion
import com.cymetor.shared.util.SamplesByteArrayBuilder
import com.cymetor.shared.util.toBytes
import io.ktor.utils.io.core.toByteArray

/**
 * Samples spec version; kept apart from the firmware spec version below.
 */
private const val GEN1_SPEC_VERSION = 2
private const val GEN1_FW_SPEC_VERSION = 1

internal class Gen1SamplesEncoderImpl : Gen1SamplesEncoder {

    /**
     * | Spec version | Samples group count | Samples Group | ... | Samples Group |
     */
    override fun encodeSamples(batches: List<Batch.Gen1Batch>): ByteArray {
        val byteArray = SamplesByteArrayBuilder()
        byteArray.writeUByte(GEN1_SPEC_VERSION) // Spec JSON version
        byteArray.writeUShort(batches.size) // Number of samples groups
        // Each group: firmwareVersionsData and batteryStatus copied raw, then dataSetInfo and
        // timestamp each behind a one-byte length, a dataset count fixed at 1, and the samples
        // behind a two-byte length.
        batches.forEach { batch ->
            byteArray.writeByteArray(batch.firmwareVersionsData)
            byteArray.writeByteArray(batch.batteryStatus)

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
            byteArray.writeUByte(1) // DataSetCount -> for Gen1: it's always just one entry

            byteArray.writeUShort(batch.samples.bytes.size) // dataLength
            byteArray.writeByteArray(batch.samples.bytes)
        }
        return byteArray.build()
    }

    override fun encodeFirmwareVersions(firmwareVersions: List<ChipAndVersion>): ByteArray {
        val byteArray = SamplesByteArrayBuilder()
        byteArray.writeUByte(GEN1_FW_SPEC_VERSION) // Spec JSON version

        // Only the first entry is encoded, as its version text behind a one-byte length; an empty
        // list throws.
        val firmwareVersion = firmwareVersions[0].version.toByteArray()
        byteArray.writeUByte(firmwareVersion.size)
        byteArray.writeByteArray(firmwareVersion)

        return byteArray.build()
    }

    override fun encodeBatteryStatus(batteryStatus: BatteryStatus): ByteArray {
        val byteArray = SamplesByteArrayBuilder().apply {
            // Voltage goes low byte first: 3012 mV (0x0BC4) gives C4 0B. Bits above 16 are
            // dropped.
            writeByteArray(byteArrayOf(batteryStatus.voltageMV.getLow(), batteryStatus.voltageMV.getHigh()))
            writeUByte(batteryStatus.percent)
        }
        return byteArray.build()
    }

    private fun Int.getHigh(): Byte = ((this and 0xFF00).shr(8)).toByte()

    private fun Int.getLow(): Byte = (this and 0xFF).toByte()
}
