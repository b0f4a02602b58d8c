/*
 * Fetches a time range of sample history from a BLE device. It first makes sure the device time is
 * set and reads the firmware versions, which are kept as metadata. It then reads dataset info
 * records one index at a time until TimeBasedRecordCounter has enough, and reads each resulting
 * dataset through the sample history control point. Each stage runs inside commandExecutor.execute
 * and stops its block with error() on failure. Progress goes from 0 to 1 and is measured in hours
 * fetched. Batches read before a later failure are still returned.
 */
package com.cymetor.ble.client.api.platform.merlin

import com.cymetor.ble.client.api.BleDeviceTimeApi
import com.cymetor.ble.client.api.BleFirmwareVersionsApi
import com.cymetor.ble.client.api.BleSelfCheckApi
import com.cymetor.ble.client.api.TimeBasedSamplesApi
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.command.Gen2CommandExecutor
import com.cymetor.ble.client.controlpoint.BleResponse
import com.cymetor.ble.client.model.BleSampleBatch
import com.cymetor.ble.client.model.getDefaultLogArgs
import com.cymetor.ble.model.BleData
import com.cymetor.ble.model.BleRequest
import com.cymetor.ble.model.BleSamples
import com.cymetor.ble.model.BleSamplesFetchResult
import com.cymetor.ble.model.DatasetInfoParser
import com.cymetor.ble.model.SamplesMetaData
import com.cymetor.ble.model.TimeSeriesRequest
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import kotlin.math.min
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

/**
 * getDatasetCommand is the first byte of every dataset info request, and the dataset index is the
 * second.
 */
class TimeBasedBleSamplesApi(
    private val commandExecutor: Gen2CommandExecutor,
    private val firmwareVersionsApi: BleFirmwareVersionsApi,
    private val parser: DatasetInfoParser,
    private val getDatasetCommand: Byte,
    private val deviceTimeApi: BleDeviceTimeApi,
    private val selfCheckApi: BleSelfCheckApi,
    private val timeSeriesRequest: TimeSeriesRequest,
    private val logger: Logger
) : TimeBasedSamplesApi {
    override suspend fun getSamples(dateRange: ClosedRange<Instant>, onProgress: (progress: Float) -> Unit): CommandResult<BleSamples> {
        return commandExecutor.execute("getSamples") {
            // The time is set before anything is read, and a failure here ends the whole block
            // before the firmware query runs.
            setBaseTimeIfNeeds()
            val firmwareVersions = when (val result = firmwareVersionsApi.getFirmwareVersions()) {
                is CommandResult.Success -> result.result
                is CommandResult.Failure -> error(result.error)
            }
            // Firmware versions are the only metadata attached to the returned samples.
            val metaData = SamplesMetaData(firmwareVersions)
            getBinarySamples(dateRange, metaData, onProgress)
        }
    }

    private suspend fun getBinarySamples(
        dateRange: ClosedRange<Instant>,
        metaData: SamplesMetaData,
        onProgress: (progress: Float) -> Unit
    ): BleSamples.BatchBinary {
        logger.info("Ready to fetch sample data.")
        // Only the start of the range picks which datasets are requested. The end is carried into
        // the result unchanged.
        val datasets = when (val result = getDatasetInfo(dateRange.start)) {
            is CommandResult.Success -> result.result
            is CommandResult.Failure -> error(result.error.value)
        }
        return getSamples(metaData, dateRange.start..dateRange.endInclusive, datasets, onProgress)
    }

    private suspend fun setBaseTimeIfNeeds() {
        // A Failure from the time API is logged and turned into error(), so no samples are read
        // with an unset clock.
        val setTimeResult = deviceTimeApi.setTimeIfNecessary()
        if (setTimeResult is CommandResult.Failure) {
            logger.error(LogMessage("Set base time error before reading samples.", mapOf("error" to setTimeResult.error.value)))
            error(setTimeResult.toString())
        }
    }

    private suspend fun getSamples(
        metaData: SamplesMetaData,
        timeRange: ClosedRange<Instant>,
        datasets: List<DatasetRequest>,
        onProgress: (progress: Float) -> Unit
    ): BleSamples.BatchBinary {
        logger.info(LogMessage("Fetched dataset(s).", mapOf("dataset" to datasets)))
        onProgress(0f)
        val batches = mutableListOf<BleSampleBatch>()
        val errors = mutableListOf<Any>()
        var amountFetched = 0
        var amountToFetch = 0
        // Sums the hours expected across datasets. Everything counts the dataset's whole
        // hoursCount, Hours counts its explicit value and None adds nothing. For example,
        // Everything with hoursCount 10 plus Hours(3) gives 13.
        datasets.forEach {
            when (val hoursToFetch = it.hoursToFetch) {
                HoursToFetch.Everything -> amountToFetch += it.info.hoursCount.toInt()
                is HoursToFetch.Hours -> amountToFetch += hoursToFetch.value
                HoursToFetch.None -> Unit
            }
        }
        // avoid to jump immediately from 0 to 1 when only fetching 1 record
        amountToFetch += 1
        // datasets are fetched in reverse order
        for (dataset in datasets.reversed()) {
            // The callback runs each time the control point write invokes onEach. In the example,
            // after 7 calls progress is 7/14 = 0.5. min caps it at 1 if more calls arrive than
            // were counted.
            when (val result = getSamplesFrom(dataset) {
                amountFetched++
                val progress = min(amountFetched.toFloat() / amountToFetch, 1f)
                onProgress(progress)
            }) {
                is CommandResult.Success -> {
                    // A null batch means no request could be built for that dataset, and it is
                    // skipped.
                    result.result?.let(batches::add)
                }
                is CommandResult.Failure -> {
                    logger.error(LogMessage("Error while fetching samples from.", mapOf("dataset" to dataset, "error" to result.error.value)))
                    errors.add(result.error.value)
                    // The first failed dataset stops the loop, and the datasets after it in this
                    // order are not read.
                    break
                }
            }
        }

        // The call throws only when nothing was read. If some batches succeeded, they are returned
        // and the collected errors are only logged.
        if (errors.isNotEmpty() && batches.isEmpty()) {
            error(errors.joinToString(", "))
        }

        onProgress(1f)
        return BleSamples.BatchBinary(metaData, timeRange, batches.toList())
    }

    private suspend fun getSamplesFrom(
        datasetRequest: DatasetRequest,
        onEach: () -> Unit
    ): CommandResult<BleSampleBatch?> {
        return commandExecutor.execute("getSamples") {
            // If timeSeriesRequest builds no request, the block yields null without touching the
            // device.
            val request = timeSeriesRequest.getRequest(datasetRequest) ?: return@execute null
            val logArgs = it.getDefaultLogArgs(it.serialNumber)
            logger.info(LogMessage("Fetching samples from dataset.", logArgs + mapOf("ble_res" to request, "dataset" to datasetRequest)))
            val samplesResult = it.sampleHistoryControlPoint.write(request, onEach)

            when (samplesResult) {
                is BleSamplesFetchResult.Success -> {
                    logger.info(LogMessage("Successfully read samples.", logArgs + mapOf("ble_res" to samplesResult, "sample_count" to samplesResult.samples.size)))
                    // Each batch is stamped with the current clock time when its read succeeds.
                    BleSampleBatch(datasetRequest.info.bleData, samplesResult.samples, Clock.System.now())
                }
                is BleSamplesFetchResult.Error -> {
                    logger.error(LogMessage("Unable to read samples.", logArgs + mapOf("ble_res" to samplesResult)))
                    error(samplesResult.error.toString())
                }
            }
        }
    }

    private suspend fun getDatasetInfo(fromTime: Instant): CommandResult<List<DatasetRequest>> {
        return commandExecutor.execute("getDatasets") {
            val selfCheck = when (val selfCheckResult = selfCheckApi.selfCheck()) {
                is CommandResult.Success -> selfCheckResult.result
                is CommandResult.Failure -> error(selfCheckResult.error.toString())
            }
            // A self-check without a dataset count ends the block, because the record counter
            // needs a maximum.
            val maxNumberOfDatasets = selfCheck.numberOfDatasets ?: error("numberOfDatasets should not be empty")

            // The counter decides which index to ask for next and when to stop, based on the start
            // time and the dataset count.
            val recordCounter = TimeBasedRecordCounter(fromTime = fromTime, numOfDatasets = maxNumberOfDatasets)
            logger.info("Max number of datasets = $maxNumberOfDatasets")

            var request = BleRequest(byteArrayOf(getDatasetCommand, recordCounter.datasetInfoIndex.toByte()))
            // The first request is sent before the loop, and each later one is sent at the end of
            // an iteration.
            var result = it.writeableControlPoint.write(request)
            while (true) {
                when (result) {
                    is BleResponse.Error -> {
                        logger.error(LogMessage("Fetching dataset info error.", mapOf("ble_req" to request, "error" to result.error)))
                        error(result.error.toString())
                    }
                    is BleResponse.Success -> {
                        // Payloads the parser rejects are logged and not passed to the counter.
                        if (parser.isValid(result.result)) {
                            val info = parser.parse(recordCounter.datasetInfoIndex, BleData(result.result))
                            logger.info(LogMessage("Fetched dataset Info.", mapOf("ble_req" to request, "dataset" to info)))
                            recordCounter.onNewDatasetInfo(info)
                        } else {
                            logger.error(LogMessage("Invalid dataset info.", mapOf("ble_req" to request, "ble_res" to result)))
                        }
                    }
                }
                // The loop ends only when the counter stops asking for more data, or when an error
                // response ends the block.
                if (recordCounter.needMoreData) {
                    request = BleRequest(byteArrayOf(getDatasetCommand, recordCounter.datasetInfoIndex.toByte()))
                    result = it.writeableControlPoint.write(request)
                } else {
                    break
                }
            }
            // The collected infos become the DatasetRequest list whose hoursToFetch values drive
            // the progress total.
            recordCounter.getRequests()
        }
    }
}
