/*
 * Fetches time-based sample batches from a Griffin peripheral over BLE, wrapping the whole flow in
 * one "getSamples" command. It first makes sure the device time is set, then reads firmware
 * versions and the base time from dataset 0. Next it scans dataset-info slots by index over the
 * writeable control point and builds a list of usable datasets, each with a record count to fetch.
 * Finally it reads each dataset's records from the sample-history control point, newest index
 * first, and packs them into one BatchBinary. Failures inside the command body are raised with
 * error(), so the executor sees them as thrown IllegalStateExceptions.
 */
package com.cymetor.ble.client.api.platform.griffin

import com.cymetor.ble.asHexString
import com.cymetor.ble.client.api.BleDeviceTimeApi
import com.cymetor.ble.client.api.BleFirmwareVersionsApi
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
import com.cymetor.ble.model.GriffinDatasetInfo
import com.cymetor.ble.model.GriffinTimeSeriesRequest
import com.cymetor.ble.model.SamplesMetaData
import com.cymetor.ble.translatesRequestTimeRangeToHours
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

/**
 * Implements TimeBasedSamplesApi itself and forwards every BleDeviceTimeApi member to
 * deviceTimeApi through Kotlin delegation.
 */
internal class GriffinBleSamplesApi(
    private val commandExecutor: Gen2CommandExecutor,
    private val firmwareVersionsApi: BleFirmwareVersionsApi,
    private val deviceTimeApi: BleDeviceTimeApi,
    private val logger: Logger
) : TimeBasedSamplesApi, BleDeviceTimeApi by deviceTimeApi {

    /**
     * The steps run in a fixed order: set time, read firmware versions, read base time, then
     * fetch. Any failed step throws, which ends the whole command before any sample request is
     * sent.
     */
    override suspend fun getSamples(dateRange: ClosedRange<Instant>): CommandResult<BleSamples> {
        return commandExecutor.execute("getSamples") { _ ->
            setBaseTimeIfNeeds()
            // Firmware versions only end up in the returned SamplesMetaData; a failure here is
            // rethrown through error() with the raw error object.
            val firmwareVersions = when (val result = firmwareVersionsApi.getFirmwareVersions()) {
                is CommandResult.Failure -> error(result.error)
                is CommandResult.Success -> result.result
            }

            // This resolves to the private getBaseTime below, which reads dataset slot 0, not to a
            // delegated device-time call.
            val baseTime = when (val result = getBaseTime()) {
                is CommandResult.Failure -> error(result.error)
                is CommandResult.Success -> result.result
            }
            // The base time is needed to turn the requested instants into an hour count for the
            // dataset scan.
            return@execute getBinarySamples(baseTime, dateRange, SamplesMetaData(firmwareVersions))
        }
    }

    private suspend fun getBinarySamples(
        baseTime: Instant,
        dateRange: ClosedRange<Instant>,
        metaData: SamplesMetaData
    ): BleSamples.BatchBinary {
        logger.info("Ready to fetch sample data.")
        // The range bounds are rebuilt into a fresh start..end range, which is passed both to the
        // dataset scan and to the result.
        val start = dateRange.start
        val end = dateRange.endInclusive
        // Unlike the other call sites, a failure here throws with error.value rather than the
        // error wrapper.
        val datasetInfo = when (val result = getDatasetInfo(baseTime, start..end)) {
            is CommandResult.Failure -> error(result.error.value)
            is CommandResult.Success -> result.result
        }
        return getSamples(metaData, start..end, datasetInfo)
    }

    private suspend fun setBaseTimeIfNeeds() {
        deviceTimeApi.setTimeIfNecessary().apply {
            if (this is CommandResult.Failure) {
                logger.error(
                    LogMessage("Set base time error before reading samples.", mapOf("error" to error.value))
                )
                // The exception message is the failure's toString(), so the caller gets the whole
                // result text and not only the logged error value.
                throw IllegalStateException(this.toString())
            }
        }
    }

    private suspend fun getBaseTime(): CommandResult<Instant> {
        return commandExecutor.execute("getBaseTime") { connection ->
            connection.writeableControlPoint.write(BleRequest(byteArrayOf(2, 0))).let {
                when (it) {
                    is BleResponse.Error -> {
                        logger.error("Error while fetching data set info to read baseTime.", it.error)
                        error(it.error)
                    }

                    is BleResponse.Success -> {
                        // Slot 0 is parsed without the GriffinDatasetInfo.isValid check that the
                        // scan applies.
                        val dataset = GriffinDatasetInfo(0, BleData(it.result))
                        logger.info(
                            "Base time info(0th dataset)",
                            "ble_res" to it.result.asHexString(),
                            "dataset" to dataset
                        )
                        dataset.baseTime
                    }
                }
            }
        }
    }

    private suspend fun getSamples(
        metaData: SamplesMetaData,
        timeRange: ClosedRange<Instant>,
        datasets: List<GriffinDatasetInfo>
    ): BleSamples.BatchBinary {
        logger.info(LogMessage("Fetched dataset(s).", mapOf("dataset" to datasets)))
        val sampleBatches = mutableListOf<BleSampleBatch>()
        // Only the first failure is ever stored, because the loop breaks right after adding it.
        val errors = mutableListOf<Any>()

        // Newest dataset first; stops at the first dataset that fails.
        for (datasetInfo in datasets.reversed()) {
            // Example: with datasets at indices 0, 3 and 5, index 5 is read first. If index 3 then
            // fails, the batch from 5 is kept and index 0 is never requested.
            when (val samplesFromCommand = getSamplesFrom(datasetInfo)) {
                is CommandResult.Failure -> {
                    logger.error(
                        LogMessage(
                            "Error while fetching samples from.",
                            mapOf(
                                "dataset" to datasetInfo,
                                "error" to samplesFromCommand.error.value
                            )
                        )
                    )
                    errors.add(samplesFromCommand.error.value)
                    break
                }
                is CommandResult.Success -> {
                    sampleBatches.add(samplesFromCommand.result)
                }
            }
        }

        // The call throws only when nothing was read. A partial list is returned without the
        // error. An empty dataset list yields an empty batch with no error.
        if (errors.isNotEmpty() && sampleBatches.isEmpty()) {
            error(errors.joinToString(", "))
        }
        return BleSamples.BatchBinary(
            metaData = metaData,
            dateRange = timeRange,
            samples = sampleBatches.toList()
        )
    }

    private suspend fun getSamplesFrom(datasetInfo: GriffinDatasetInfo): CommandResult<BleSampleBatch> {
        // Nested inside the outer command's body; each dataset read is its own "getSamples"
        // execution.
        return commandExecutor.execute("getSamples") { connection ->
            val seriesRequest = GriffinTimeSeriesRequest(datasetInfo).request
            val logArgs = connection.getDefaultLogArgs(connection.serialNumber)
            logger.info(
                LogMessage(
                    "Fetching samples from dataset.",
                    logArgs + mapOf("dataset" to datasetInfo, "ble_res" to seriesRequest)
                )
            )
            val result = connection.sampleHistoryControlPoint.write(seriesRequest)

            return@execute when (result) {
                is BleSamplesFetchResult.Error -> {
                    val log =
                        logArgs + mapOf("ble_res" to result)
                    logger.error(LogMessage("Unable to read samples.", log))
                    error(result.error)
                }

                is BleSamplesFetchResult.Success -> {
                    val log =
                        logArgs + mapOf(
                            "ble_res" to result,
                            "sample_count" to result.samples.size
                        )
                    logger.info(LogMessage("Successfully read samples.", log))

                    // Each batch keeps the dataset's raw info bytes with its samples and is
                    // stamped with the local wall-clock time at the moment it was read.
                    BleSampleBatch(datasetInfo.bleData, result.samples, Clock.System.now())
                }
            }
        }
    }

    /**
     * Returns list of all dataset info for griffin peripheral devices.
     */
    @Suppress("NestedBlockDepth")
    private suspend fun getDatasetInfo(
        baseTime: Instant,
        timeRange: ClosedRange<Instant>
    ): CommandResult<List<GriffinDatasetInfo>> {
        return commandExecutor.execute("getDatasets") { connection ->
            var dataSetInfos = mutableListOf<GriffinDatasetInfo>()
            var fetchIndex = 0
            // fetchIndex.toByte() keeps the low eight bits, so slots 128 to 255 go out as the
            // bytes 0x80 to 0xFF and all 256 slots are addressable.
            val maxIndex = 255
            var isFetchHoursPastBeginTime = false

            // The literals 300 and 1920 match GRIFFIN_MIN_SAMPLE_INTERVAL and
            // GRIFFIN_MAX_HOURS_SUPPORTED declared at the end of the file.
            var hoursToFetch = translatesRequestTimeRangeToHours(
                baseTime,
                timeRange.start,
                timeRange.endInclusive,
                300,
                1920
            )
            logger.info("Total number of hours to fetch.", "basetime" to baseTime, "hours" to hoursToFetch)

            // With zero hours the loop never runs, and an empty list is returned.
            if (hoursToFetch == 0L) {
                // if cannot get 1st hour sample, don't attempt to fallback and fetch any further.
                logger.info("First hour has not gone by, therefore there is nothing to fetch.")
                isFetchHoursPastBeginTime = true
            }

            // The scan ends after slot 255 or once a response sets the stop flag, whichever comes
            // first.
            while (fetchIndex <= maxIndex && !isFetchHoursPastBeginTime) {
                val request =
                    BleRequest(byteArrayOf(2, fetchIndex.toByte()))
                // An error response is only logged; the loop moves on to the next slot rather than
                // stopping.
                when(val result = connection.writeableControlPoint.write(request)) {
                    is BleResponse.Error -> {
                        logger.error(
                            LogMessage(
                                "Fetching dataset info error.",
                                mapOf("ble_req" to request, "error" to result.error)
                            )
                        )
                    }
                    is BleResponse.Success -> {
                        val value = result.result
                        if (GriffinDatasetInfo.isValid(value)) {
                            val dataset = GriffinDatasetInfo(fetchIndex, BleData(value))
                            logger.info(
                                LogMessage("Fetched dataset Info.", mapOf("dataset" to dataset, "ble_req" to request))
                            )
                            val isAll0xFFs = dataset.isAll0xFFs
                            val isWithInRange = dataset.isBaseTimeInRange(timeRange.start)
                            val isValidBaseTime = dataset.isBaseTimeValid
                            val hasRecords = dataset.hasRecords()
                            // isWithInRange is not part of validity; it only decides below whether
                            // the scan stops.
                            val isValidDatasetInfo = !isAll0xFFs && isValidBaseTime && hasRecords
                            if (isValidDatasetInfo) {
                                // Only add valid values to the list.

                                //If there are less hours available to fetch for a dataset, then set hoursToFetch to available
                                //values and reduce hoursToFetch accordingly as there are loops to fetch all hours.
                                val availableRecordCount = dataset.availableRecordsCount.toLong()
                                // Example: 50 hours wanted and a dataset holding 30 records gives
                                // fetchCount 30, and hoursToFetch drops to 20. A later dataset
                                // holding 40 then gets fetchCount 20, and hoursToFetch stays at
                                // 20.
                                val fetchCount = if (hoursToFetch > availableRecordCount) {
                                    hoursToFetch -= availableRecordCount
                                    availableRecordCount
                                } else {
                                    hoursToFetch
                                }
                                // toUShort keeps the low 16 bits of the count.
                                dataset.numberOfRecordsFetch = fetchCount.toUShort()
                                dataSetInfos.add(dataset)
                            }
                            else{
                                logger.warning(
                                    "DatasetInfo is valid but there has been some issue.",
                                    "isAll0xFFs" to isAll0xFFs,
                                    "isWithInRange" to isWithInRange,
                                    "isValidBaseTime" to isValidBaseTime,
                                    "hasRecords" to hasRecords,
                                )
                            }
                            // This runs for every response that passes isValid, even one the
                            // checks rejected. An all-0xFF slot or a base time in range of the
                            // requested start ends the scan after this slot.
                            isFetchHoursPastBeginTime = isWithInRange || isAll0xFFs
                        }
                        else{
                            // A response that fails isValid never sets the stop flag, so scanning
                            // continues with the next slot.
                            logger.error(
                                LogMessage("Invalid dataset info.", "ble_req" to request, "ble_res" to result)
                            )
                        }
                    }
                }
                fetchIndex += 1
            }
            // Returns a read-only copy of the collected list as the command's success value.
            dataSetInfos.toList()
        }
    }
}

/**
 * Minimum time interval between samples in the Griffin device.
 * In seconds.
 */
private const val GRIFFIN_MIN_SAMPLE_INTERVAL: Int = 300  // every 5 minutes

/**
 * Maximum number of hours of samples supported by the Griffin device.
 *
 * 80 days.
 * In hours.
 */
private const val GRIFFIN_MAX_HOURS_SUPPORTED: Int = (24 * 80)
