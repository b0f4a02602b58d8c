/*
 * Walks Gen1 dataset infos in index order and collects a data request for each dataset whose
 * records reach `fromTime`. The caller feeds one dataset per step, through `onNewDatasetInfo` or
 * `increment`, and checks `needMoreData` after each step. The walk stops when a dataset's base
 * time is in range, when the info is all 0xFF, when the last dataset is reached, or once the index
 * passes 255.
 */
package com.cymetor.ble.client.api.platform.gen1

import kotlinx.datetime.Instant
import kotlin.math.max

private const val MAX_COUNT_OF_DATASETS = 255

class Gen1TimeBasedCounter(private val fromTime: Instant) {

    private var requestList: MutableList<Gen1DataRequest> = mutableListOf()
    private var datasetInfoIndex: Int = 0

    internal val requests: List<Gen1DataRequest> get() = requestList.toList()
    var needMoreData: Boolean = true

    /**
     * Skipped datasets only advance the index, so `needMoreData` keeps its value until the index
     * reaches 256.
     */
    internal fun increment() {
        datasetInfoIndex += 1
        if (datasetInfoIndex > MAX_COUNT_OF_DATASETS) {
            needMoreData = false
        }
    }

    internal fun onNewDatasetInfo(datasetInfo: Gen1DatasetInfo) {
        val isAll0xFFs = datasetInfo.isAll0xFFs()
        val baseTimeInRange = datasetInfo.isBaseTimeInRange(fromTime)
        val isBaseTimeValid = datasetInfo.isBaseTimeValid()
        val hasRecords = datasetInfo.hasRecords()

        // A request is only built for datasets with valid base time and records, but stopping is
        // decided separately below.
        if (!isAll0xFFs && isBaseTimeValid && hasRecords) {
            createRequest(datasetInfo)?.let {
                requestList.add(it)
            }
        }

        // Example: at index 2 of 4 datasets, 3 < 4 and the walk goes on; at index 3, 4 < 4 fails
        // and it stops.
        needMoreData = !baseTimeInRange && !isAll0xFFs
                && (datasetInfoIndex + 1 < datasetInfo.totalNumberOfDatasets)
        if (needMoreData) {
            increment()
        }
    }

    private fun createRequest(datasetInfo: Gen1DatasetInfo): Gen1DataRequest? {
        val endTime = datasetInfo.latestSampleHourTime
        val baseTime = datasetInfo.baseTime

        if (baseTime == null || endTime == null) {
            return null
        }

        // The dataset starts at or after `fromTime`, so everything from `minIndex` to its last
        // record is requested.
        if (fromTime <= baseTime) {
            return Gen1DataRequest(
                min = datasetInfo.minIndex,
                max = datasetInfo.totalNumberOfRecords - 1,
                info = datasetInfo
            )
        }

        // The dataset ends before `fromTime`, so it contributes nothing.
        if (fromTime > endTime) {
            return null
        }

        // The dataset straddles `fromTime`: the request starts at the first in-time index, but
        // never below `minIndex`. No index found means no request.
        return datasetInfo.findFirstIndexInTime(fromTime)?.let { index ->
            Gen1DataRequest(
                min = max(index, datasetInfo.minIndex ),
                max = datasetInfo.totalNumberOfRecords - 1,
                info = datasetInfo
            )
        }
    }
}
