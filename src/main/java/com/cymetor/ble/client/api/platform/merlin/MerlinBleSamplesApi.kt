/*
 * Fetches time-based sample batches from a Merlin device over BLE for a requested time range.
 * getSamples first brings the device time up to date, then reads firmware versions to build the
 * metadata. getDatasetInfo then walks dataset slots by index to pick the datasets that cover the
 * range and how many hours to take from each. Finally each chosen dataset is read through the
 * sample-history control point. Device exchanges run inside commandExecutor.execute, and failures
 * at each stage are thrown as IllegalStateException inside those blocks.
 */
package com.cymetor.ble.client.api.platform.merlin

import com.cymetor.lib.logging.Logger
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
import com.cymetor.ble.model.MerlinDatasetInfo
import com.cymetor.ble.model.MerlinTimeSeriesRequest
import com.cymetor.ble.model.SamplesMetaData
import com.cymetor.lib.logging.LogMessage
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

private val logger = Logger("MerlinBleSamplesApi")

class MerlinBleSamplesApi(
  private val commandExecutor: Gen2CommandExecutor,
  private val firmwareVersionsApi: BleFirmwareVersionsApi,
  private val deviceTimeApi: BleDeviceTimeApi,
) : TimeBasedSamplesApi {

  // The steps run in a fixed order: a failed time update or a failed version read ends the call
  // before any dataset is queried.
  override suspend fun getSamples(dateRange: ClosedRange<Instant>): CommandResult<BleSamples> {
    return commandExecutor.execute(method = "getSamples") {
      setBaseTimeIfNeeds()
      when (val swVersion = firmwareVersionsApi.getFirmwareVersions()) {
        is CommandResult.Failure -> throw IllegalStateException("${swVersion.error}")
        is CommandResult.Success -> {
          val metaData = SamplesMetaData(swVersion.result)
          // The qualified this is needed because inside the execute lambda a bare this refers to
          // the lambda's receiver, not to this class.
          getBinarySamples(dateRange, metaData, this@MerlinBleSamplesApi)
        }
      }
    }
  }

  private suspend fun getBinarySamples(
    dateRange: ClosedRange<Instant>,
    metaData: SamplesMetaData,
    api: MerlinBleSamplesApi,
  ): BleSamples.BatchBinary {
    logger.info("Ready to fetch sample data.")

    // The range is passed on unchanged; only its start and end are used downstream.
    val timeRangeInDays = dateRange.start.rangeTo(dateRange.endInclusive)
    val datasets = when (val result = api.getDatasetInfo(timeRangeInDays)) {
      is CommandResult.Failure -> throw IllegalStateException("${result.error.value}")
      is CommandResult.Success -> result.result
    }

    return api.getSamples(metaData, timeRangeInDays, datasets)
  }

  // Throws when the device time could not be set, so getSamples never reaches dataset discovery in
  // that case.
  private suspend fun setBaseTimeIfNeeds() {
    val baseTimeSet = deviceTimeApi.setTimeIfNecessary()
    if (baseTimeSet is CommandResult.Failure) {
      logger.error(
        message = LogMessage(
          msg = "Set base time error before reading samples.",
          tags = mapOf("error" to baseTimeSet.error.value),
        ),
      )
      throw IllegalStateException("${baseTimeSet}")
    }
  }

  private suspend fun getSamples(
    metaData: SamplesMetaData,
    timeRange: ClosedRange<Instant>,
    datasets: List<MerlinDatasetInfo>,
  ): BleSamples.BatchBinary {
    logger.info(
      message = LogMessage(
        msg = "Fetched dataset(s).",
        tags = mapOf(
          "dataset" to datasets,
        ),
      ),
    )

    // Errors are kept only to build the exception message; at most one is added, because the loop
    // breaks on the first failure.
    val batches = mutableListOf<BleSampleBatch>()
    val errors = mutableListOf<Any>()
    // Fetch the datasets in reverse order, stopping at the first failure
    for (dataset in datasets.reversed()) {
      // getDatasetInfo returns datasets in ascending slot index, so the reversed loop reads the
      // highest index first.
      when (val batch = getSamplesFrom(dataset)) {
        is CommandResult.Failure -> {
          logger.error(
            message = LogMessage(
              msg = "Error while fetching samples from.",
              tags = mapOf(
                "dataset" to dataset,
                "error" to batch.error.value,
              ),
            ),
          )
          errors += batch.error.value
          break
        }
        is CommandResult.Success -> {
          batches += batch.result
        }
      }
    }

    // A failure after at least one success is not raised: the batches read so far are returned,
    // and the failed dataset and any after it are dropped. For example, with three datasets where
    // the second read fails, the result holds one batch.
    if (errors.isNotEmpty() && batches.isEmpty()) {
      throw IllegalStateException(errors.joinToString(", "))
    }
    return BleSamples.BatchBinary(metaData, timeRange, batches.toList())
  }

  private suspend fun getSamplesFrom(
    datasetInfo: MerlinDatasetInfo,
  ): CommandResult<BleSampleBatch> {
    // Reads one dataset by writing a request built from datasetInfo to the sample-history control
    // point; an error response is thrown inside the execute block.
    return commandExecutor.execute(method = "getSamples") {
      val request = MerlinTimeSeriesRequest(datasetInfo).request
      val defaultLogArgs = this.getDefaultLogArgs(serialNumber)
      val logArgs = defaultLogArgs + mapOf("ble_res" to request, "dataset" to datasetInfo)

      logger.info(LogMessage("Fetching samples from dataset.", logArgs))
      val res = sampleHistoryControlPoint.write(request)
      when (res) {
        is BleSamplesFetchResult.Error -> {
          val logArgs = defaultLogArgs + mapOf("ble_res" to res)
          logger.error(LogMessage("Unable to read samples.", logArgs))
          throw IllegalStateException(res.error.toString())
        }
        is BleSamplesFetchResult.Success -> {
          val logArgs = defaultLogArgs + mapOf("ble_res" to res, "sample_count" to res.samples.size)
          logger.info(LogMessage("Successfully read samples.", logArgs))
          // The batch carries the dataset's raw info bytes and the time the read finished.
          BleSampleBatch(datasetInfo.bleData, res.samples, Clock.System.now())
        }
      }
    }
  }

  private suspend fun getDatasetInfo(
    timeRange: ClosedRange<Instant>,
  ): CommandResult<List<MerlinDatasetInfo>> {
    // Slots are probed one index at a time from 0. The hour budget starts as the whole range in
    // truncated whole hours, e.g. a 49.5-hour range gives 49.
    return commandExecutor.execute(method = "getDatasets") {
      val configs = mutableListOf<MerlinDatasetInfo>()
      var index = 0
      var shouldStop = false
      var numberOfHoursToFetch = timeRange.endInclusive.minus(timeRange.start).inWholeHours

      // Indices run from 0 to 255 because index.toByte() is sent as a single byte; past 255 the
      // scan ends even if no other stop condition was met.
      fun moveToNextDatasetInfo() {
        index += 1
        if (index > UByte.MAX_VALUE.toInt()) {
          shouldStop = true
        }
      }

      // Splits the hour budget across datasets in discovery order. Example: with a 50-hour budget
      // and a first dataset of 30 hours, 30 is assigned and 20 is left; a second dataset of 40
      // hours is then assigned 20.
      fun updateNumberOfHoursToFetchIn(datasetInfo: MerlinDatasetInfo) {
        val totalAvailableHoursInCurrentDataset = datasetInfo.availableHoursCount.toLong()
        val targetNumberOfHoursToFetchInCurrentDataset = if (numberOfHoursToFetch > totalAvailableHoursInCurrentDataset) {
          // Take all hours of this dataset and carry the rest over to the next one
          numberOfHoursToFetch = numberOfHoursToFetch.minus(totalAvailableHoursInCurrentDataset)
          totalAvailableHoursInCurrentDataset
        } else {
          numberOfHoursToFetch
        }
        // toInt().toUShort() keeps only the low 16 bits of the count.
        datasetInfo.numberOfHoursFetch = targetNumberOfHoursToFetchInCurrentDataset.toInt().toUShort()
      }

      do {
        // Request the dataset info at the current index
        val request = BleRequest(byteArrayOf(0x03, index.toByte()))
        when (val result = writeableControlPoint.write(request)) {
          is BleResponse.Error -> {
            logger.error(
              message = LogMessage(
                msg = "Fetching dataset info error.",
                tags = mapOf(
                  "ble_req" to request,
                  "error" to result.error,
                ),
              ),
            )
            // A transport error skips this slot but does not end the scan.
            moveToNextDatasetInfo()
          }
          is BleResponse.Success -> {
            if (MerlinDatasetInfo.isValid(result.result)) {
              val datasetInfo = MerlinDatasetInfo(index, BleData(result.result))

              logger.info(
                message = LogMessage(
                  msg = "Fetched dataset Info.",
                  tags = mapOf(
                    "ble_req" to request,
                    "dataset" to datasetInfo,
                  ),
                ),
              )

              val isDatasetEmpty = datasetInfo.isAll0xFFs
              val isBaseTimeInRange: Boolean = datasetInfo.isBaseTimeInRange(timeRange.start)
              val datasetBaseTimeValid: Boolean = datasetInfo.isBaseTimeValid
              val hasRecords: Boolean = datasetInfo.hasRecords()

              // Only non-empty datasets that have a set base time and at least one hour are kept
              // and charged against the hour budget.
              if (!isDatasetEmpty && datasetBaseTimeValid && hasRecords) {
                updateNumberOfHoursToFetchIn(datasetInfo)
                configs.add(datasetInfo)
              }

              // Scanning ends at the first dataset whose base time is at or before the range
              // start, or at an all-0xFF slot. A dataset that ends the scan is still kept if it
              // passed the checks above.
              shouldStop = isBaseTimeInRange || isDatasetEmpty
            } else {
              // A response that fails isValid is logged but leaves shouldStop unchanged, so the
              // scan moves on to the next index.
              logger.error(
                message = LogMessage(
                  msg = "Invalid dataset info.",
                  tags = mapOf(
                    "ble_req" to request,
                    "ble_res" to result,
                  ),
                ),
              )
            }

            moveToNextDatasetInfo()
          }
        }
      } while (!shouldStop)

      configs.toList()
    }
  }
}
