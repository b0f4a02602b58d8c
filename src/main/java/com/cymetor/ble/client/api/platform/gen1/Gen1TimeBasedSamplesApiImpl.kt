/*
 * Fetches Gen1 samples by time over one command-executor connection. It first sets the device time
 * if needed and reads the name and version. It then walks dataset infos through
 * `Gen1TimeBasedCounter` to build record requests. For each request, each of five sensor indices
 * is read while progress is reported. The results are mapped to batches and returned with the MSP
 * firmware versions and battery status. Failures in the firmware, battery or record-count calls
 * throw IllegalStateException inside the executor block.
 */
package com.cymetor.ble.client.api.platform.gen1

import com.cymetor.ble.client.api.BatteryStatusApi
import com.cymetor.ble.client.api.BleDeviceTimeApi
import com.cymetor.ble.client.api.BleFirmwareVersionsApi
import com.cymetor.ble.client.api.TimeBasedSamplesApi
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.command.Gen1CommandExecutor
import com.cymetor.ble.client.controlpoint.BleResponse
import com.cymetor.ble.client.model.Gen1SampleBatch
import com.cymetor.ble.client.rxandroidble.Gen1BleConnection
import com.cymetor.ble.model.BatteryStatus
import com.cymetor.ble.model.asBleRequest
import com.cymetor.ble.model.BleSamples
import com.cymetor.ble.model.BleSamplesFetchResult
import com.cymetor.ble.model.FirmwareVersion
import com.cymetor.ble.model.InstrumentChip
import com.cymetor.ble.model.SamplesMetaData
import com.cymetor.ble.parse.gen1.NameAndVersion
import com.cymetor.ble.parse.gen1.RecordsDatasetInfo
import com.cymetor.ble.parse.gen1.SampleParser.parseRecordCount
import com.cymetor.ble.parse.gen1.SampleParser.parseSampleNotification
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import kotlinx.datetime.Instant

/**
 * Matches the five indices read in `getRecordsForDataset` and scales the progress total.
 */
private const val NUMBER_OF_SENSORS = 5
//Gen1 sensor indices
private const val RADON_SHORT_TERM_IDX = 0 //index of radon 24h avg sensor
private const val RADON_LONG_TERM_IDX = 2 //index of radon long term avg sensor
private const val TEMPERATURE_IDX = 3 //index of temperature sensor
private const val HUMIDITY_IDX = 4 //index of humidity sensor
private const val WAVE_STATUS_INFO_IDX = 5 //index of sensors status bits

class Gen1TimeBasedSamplesApiImpl(
    private val logger: Logger,
    private val commandExecutor: Gen1CommandExecutor,
    private val deviceTimeApi: BleDeviceTimeApi,
    private val firmwareVersionsApi: BleFirmwareVersionsApi,
    private val batteryStatusApi: BatteryStatusApi
) : TimeBasedSamplesApi {

    /**
     * Only `dateRange.start` selects datasets, while the whole range is passed on into the result.
     * Firmware versions and battery status are read after all batches.
     */
    override suspend fun getSamples(dateRange: ClosedRange<Instant>,onProgress: (Float) -> Unit): CommandResult<BleSamples> =
        commandExecutor.execute("getSamples") { connection ->
            setTimeIfNeeded()
            val version = with(Gen1Mapper) { connection.getNameAndVersion(logger) }
            val binary = getBatches(connection, dateRange,version, onProgress)
            BleSamples.Gen1BatchBinary(
                SamplesMetaData(getFirmwareVersions().onlyTakeMsp()),
                getBatteryStatus(),
                dateRange,
                binary
            )
        }

    /**
     * Keeps only MSP entries. When there are none, it returns a single MSP entry with version
     * "0.0.0".
     */
    private fun List<FirmwareVersion>.onlyTakeMsp(): List<FirmwareVersion> =
        filter { it.chip == InstrumentChip.MSP }.ifEmpty { listOf(FirmwareVersion(InstrumentChip.MSP,"0.0.0")) }

    /**
     * A dataset with zero records returns null without sending the sample-notification command,
     * and the walk counts it as skipped.
     */
    private suspend fun getDatasetInfo(connection: Gen1BleConnection, index: Int): Gen1DatasetInfo? {
        val countInfo = getRecordCount(connection, index)
        if (countInfo.numRecord > 0) {
            val samplesInfo = with(Gen1Mapper) { connection.getSampleNotification(index) }
            return Gen1DatasetInfo(countInfo, samplesInfo)
        } else return null
    }

    /**
     * `datasetIndex` and the counter's index advance together, one per pass. A null or invalid
     * dataset only increments the counter, so a device whose datasets are all empty is read 256
     * times, for indices 0..255, before `needMoreData` turns false.
     */
    private suspend fun getRequests(connection: Gen1BleConnection, fromTime: Instant): List<Gen1DataRequest> {
        val counter = Gen1TimeBasedCounter(fromTime)
        var datasetIndex = 0
        var newDats = getDatasetInfo(connection, datasetIndex)
        while (true) {
            newDats?.let {
                if (it.isValid()) {
                    logger.info(LogMessage("Fetched valid dataset info.", mapOf("dataset" to it)))
                    counter.onNewDatasetInfo(it)
                } else {
                    logger.error(LogMessage("Invalid dataset info.", mapOf("dataset" to it)))
                    counter.increment()
                }
            } ?: counter.increment()

            when (counter.needMoreData) {
                false -> return counter.requests
                true -> {
                    datasetIndex++
                    newDats = getDatasetInfo(connection, datasetIndex)
                }
            }
        }
    }

    /**
     * Progress runs from 0 to 1 over all requests. Fractions come from the counts reported by the
     * sample-history control point against the expected total.
     */
    private suspend fun getBatches(connection: Gen1BleConnection, dateRange: ClosedRange<Instant>, nameAndVersion: NameAndVersion, onProgress: (Float) -> Unit): List<Gen1SampleBatch> {
        onProgress(0f)
        val requests = getRequests(connection, dateRange.start)
        val recordSum = requests.fold(0) { acc, req -> acc + req.count }

        // Five sensor indices are read per request
        val expectedRecordCount = (recordSum * NUMBER_OF_SENSORS).let { if (it <= 0) 1 else it }
        var chunksDone = 0

        val datasetsAndRecords = requests.map { req ->
            logger.info("Getting samples for a request: $req")
            // The dataset index of the record for this request.
            val datasetIndex = req.info.index
            getRecordsForDataset(connection, datasetIndex, nameAndVersion, req) {
                chunksDone += it
                // Capped because the reported counts may exceed the estimate.
                val fraction = (chunksDone / expectedRecordCount.toFloat()).coerceAtMost(1.0f)
                onProgress(fraction)
            }
        }
        // Sends 1 even when there were no requests or the counts fell short.
        onProgress(1.0f)

        return datasetsAndRecords.map { with(Gen1Mapper) { it.asGen1SampleBatch() } }
    }

    private suspend fun getFirmwareVersions(): List<FirmwareVersion> =
        when (val result = firmwareVersionsApi.getFirmwareVersions()) {
            is CommandResult.Failure -> throw IllegalStateException(result.error.toString())
            is CommandResult.Success -> result.result
        }

    private suspend fun getBatteryStatus(): BatteryStatus =
        when (val result = batteryStatusApi.getBatteryStatus()) {
            is CommandResult.Failure -> throw IllegalStateException(result.error.toString())
            is CommandResult.Success -> result.result
        }

    private suspend fun setTimeIfNeeded() {
        deviceTimeApi.setTimeIfNecessary()
    }

    /**
     * Sends countRecords for the dataset on the read-back control point. An error response is
     * thrown as IllegalStateException.
     */
    private suspend fun getRecordCount(
        connection: Gen1BleConnection,
        datasetIdx: Int = 0
    ): RecordsDatasetInfo {
        val request = Gen1BleCommand.countRecords(datasetIndex = datasetIdx).asBleRequest()
        return when (val response = connection.getReadBackWriteableControlPoint().write(request)) {
            is BleResponse.Error -> throw IllegalStateException(response.error.toString())
            is BleResponse.Success -> parseRecordCount(response.result)
        }
    }

    /**
     * Reads the records of the requested range for each sensor index of a dataset.
     */
    private suspend fun getRecordsForDataset(connection: Gen1BleConnection,
                                             datasetIndex:Int,
                                             nameAndVersion: NameAndVersion,
                                             request: Gen1DataRequest,
                                             onEach: (Int)->Unit,
    ):DatasetAndRecords {
        val emptyInfo = request.info

        // Sensors are read in index order 0, 2, 3, 4, 5, and `asGen1SampleBatch` reorders them by
        // type later. An empty result from `getRecords` makes `asRawSensorRecords` throw
        // NoSuchElementException.
        return listOf(0, 2, 3, 4, 5).map {
            val sensorRecord = getRecords(connection,datasetIndex,it,request.range,onEach)
            with(Gen1Mapper) { sensorRecord asRawSensorRecords request.range }
        }.let {
            with(Gen1Mapper) { it.asDatasetAndRecords(
                emptyInfo.recordsDatasetInfo,
                emptyInfo.baseTimeDatasetInfo,
                nameAndVersion,
                emptyInfo.getTimeStamps(request.range),
                request.range) }
        }
    }

    /**
     * Returns the parsed sample notifications of one sensor, without metadata notifications.
     */
    private suspend fun getRecords(
        connection: Gen1BleConnection,
        dataSetIndex: Int,
        sensorIndex: Int,
        recordRange: IntRange,
        onEach: (Int)->Unit,
    ): List<BaseTimeDatasetInfo> {
        // The inclusive range is sent as its first and last record index. `onEach` receives the
        // progress counts from the write.
        val requestCommand = Gen1BleCommand.getRecords(
            sensorIndex,
            dataSetIndex,
            recordRange.first,
            recordRange.last).asBleRequest()

        val result = connection.getSampleHistoryControlPoint()
            .write(requestCommand, onEach)

        // A fetch error yields an empty list instead of throwing. Notifications that fail to parse
        // are dropped.
        val datasets = when (result) {
            is BleSamplesFetchResult.Success -> result
                .samples
                .mapNotNull { parseSampleNotification(it.byteArray) }
                .filterNot { it.isMetadataNotification() }

            is BleSamplesFetchResult.Error -> emptyList()
        }

        return datasets

    }

}
