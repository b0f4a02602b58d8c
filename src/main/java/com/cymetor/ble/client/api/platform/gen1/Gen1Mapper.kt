/*
 * Converts Gen1 BLE control-point responses into the records and batches used for samples, and
 * serializes a dataset's records into one flat binary batch. Each extension is used inside
 * `with(Gen1Mapper)`. Sample notifications for one sensor are joined into `RawSensorRecords`. The
 * five sensor records of a dataset are combined with its timestamps and a startup-derived cycle
 * count into `DatasetAndRecords`. That is then packed into bytes for a `Gen1SampleBatch`. The
 * object holds no state, so call order only matters as a data dependency.
 */
package com.cymetor.ble.client.api.platform.gen1

import com.cymetor.ble.asByteArray
import com.cymetor.ble.asUByteArray
import com.cymetor.ble.client.controlpoint.BleResponse
import com.cymetor.ble.client.model.Gen1SampleBatch
import com.cymetor.ble.client.rxandroidble.Gen1BleConnection
import com.cymetor.ble.model.BleData
import com.cymetor.ble.model.BleSamplesFetchResult
import com.cymetor.ble.model.asBleRequest
import com.cymetor.ble.parse.gen1.NameAndVersion
import com.cymetor.ble.parse.gen1.NameAndVersionParser
import com.cymetor.ble.parse.gen1.RecordsDatasetInfo
import com.cymetor.ble.parse.gen1.SampleParser
import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

internal object Gen1Mapper {
    /**
     * Writes the name-and-version command to the read-back control point. An error response is
     * logged and then thrown as an IllegalStateException through `error`, and a success result is
     * parsed.
     */
    suspend fun Gen1BleConnection.getNameAndVersion(logger: Logger): NameAndVersion {
        val command = Gen1BleCommand.getNameAndVersion
        val commandRes = getReadBackWriteableControlPoint().write(command.asBleRequest())

        if (commandRes is BleResponse.Error) {
            val msg = "Unable to execute get firmware versions command."
            logger.error(LogMessage(msg, listOf(LogArg("result", commandRes))))

            error(commandRes.error)
        }

        val result = (commandRes as BleResponse.Success).result

        return NameAndVersionParser.parse(result)
    }

    /**
     * Byte layout, in order: the cycle count, the first record index narrowed to UShort, the
     * timestamp count narrowed to UShort, every timestamp, then one sample block per sensor type.
     * The sensor blocks follow the fixed order written below, not the order of `records`.
     */
    fun DatasetAndRecords.asGen1SampleBatch(): Gen1SampleBatch {
        var array = ubyteArrayOf()

        array += cycles.asUByteArray()
        array += recordRange.first.toUShort().asUByteArray()

        array += timestamps.size.toUShort().asUByteArray()


        array += createTimestampsByteArray()

        array += getSensorTypeByteArray(ASRVectorSensorType.WAVE_STATUS)
        array += getSensorTypeByteArray(ASRVectorSensorType.RADON_24H_AVG)
        array += getSensorTypeByteArray(ASRVectorSensorType.RADON_LT_AVERAGE)
        array += getSensorTypeByteArray(ASRVectorSensorType.TEMPERATURE_CELSIUS)
        array += getSensorTypeByteArray(ASRVectorSensorType.HUMIDITY)

        // `syncedAt` is the time of mapping, not the time of any sample.
        return Gen1SampleBatch(
            datasetInfo = datasetInfoRawData,
            samples = BleData(array.toByteArray()),
            syncedAt = Clock.System.now()
        )
    }

    /**
     * `first` throws NoSuchElementException when no record has this type, so every one of the five
     * types appended by `asGen1SampleBatch` must be present.
     */
    fun DatasetAndRecords.getSensorTypeByteArray(sensorType: ASRVectorSensorType): UByteArray {
        return records
            .first { rawSensorsRecords ->
                rawSensorsRecords.sensorType == sensorType
            }
            .sensorSamples
            .byteArray
            .toUByteArray()
    }

    /**
     * Each timestamp's epoch seconds are narrowed to Int and reinterpreted as UInt, then appended
     * in list order.
     */
    fun DatasetAndRecords.createTimestampsByteArray(): UByteArray {
        var array = ubyteArrayOf()

        timestamps.map {
            array += it.epochSeconds.toInt().toUInt().asByteArray().toUByteArray()
        }

        return array
    }

    /**
     * Writes a getRecords command for the given sensor (default 0) to the dataset-info control
     * point. Notifications that fail to parse are dropped, and the first parsed one is returned.
     * If nothing parses, `first` throws NoSuchElementException, and an error result is thrown
     * through `error`.
     */
    suspend fun Gen1BleConnection.getSampleNotification(
        dataSetIndex: Int,
        sensorIndex: Int = 0,
    ): BaseTimeDatasetInfo {
        val bleCommand = Gen1BleCommand.getRecords(sensorIndex, dataSetIndex).asBleRequest()

        when (val fetchResult = getDatasetInfoControlPoint().write(bleCommand)) {
            is BleSamplesFetchResult.Error -> {
                error(fetchResult.error)
            }

            is BleSamplesFetchResult.Success -> {
                val byteArrays = fetchResult.samples
                val listOfNotNullSamples = byteArrays.mapNotNull { SampleParser.parseSampleNotification(it.byteArray) }

                return listOfNotNullSamples.first()
            }
        }
    }

    /**
     * The sensor type comes from the first element, so an empty list throws. The samples of all
     * elements are joined in list order, and elements without samples are skipped. Capacity is the
     * range size, for example 0..9 gives 10.
     */
    infix fun List<BaseTimeDatasetInfo>.asRawSensorRecords(recordRange: IntRange): RawSensorRecords {
        val sensorType = first().sensorIndex.asSensorType()

        val samplesNotification = mapNotNull { it.samples }

        var bytes = byteArrayOf()

        samplesNotification.forEach {
            bytes += it.byteArray
        }

        return RawSensorRecords(
            sensorType = sensorType, // trying to use the same type for all of them
            sensorSamples = BleData(bytes),
            recordRange = recordRange,
            capacity = recordRange.count(),
            2)
    }

    /**
     * `cycles` is startups minus dataset index, for example 12 startups and dataset index 3 give
     * 9. A null `datasetIndex` throws through `!!`.
     */
    fun List<RawSensorRecords>.asDatasetAndRecords(
        recordCount: RecordsDatasetInfo,
        datasetInfo: BaseTimeDatasetInfo,
        nameAndVersion: NameAndVersion,
        timestamps: List<Instant>,
        recordRange: IntRange
    ) =
        DatasetAndRecords(
            datasetInfoRawData = recordCount.rawData,
            records = this,
            recordRange = recordRange,
            cycles = nameAndVersion.countStartups.toUInt().minus(datasetInfo.datasetIndex!!.toUInt()).toUShort(),
            timestamps = timestamps
        )

    /**
     * Index 1 and any value above 5 throw IllegalStateException.
     */
    fun UInt.asSensorType(): ASRVectorSensorType {
        return when(this) {
            0u -> ASRVectorSensorType.RADON_24H_AVG
            2u -> ASRVectorSensorType.RADON_LT_AVERAGE
            3u -> ASRVectorSensorType.TEMPERATURE_CELSIUS
            4u -> ASRVectorSensorType.HUMIDITY
            5u -> ASRVectorSensorType.WAVE_STATUS
            else -> error("Not supported sensor type: $this")
        }
    }
}
