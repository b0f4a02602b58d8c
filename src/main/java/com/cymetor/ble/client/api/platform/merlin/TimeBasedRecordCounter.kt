/*
 * Walks dataset descriptors one at a time and builds fetch requests covering records from fromTime
 * onward. Each DatasetInfo goes to onNewDatasetInfo, and needMoreData tells whether another
 * descriptor is wanted. datasetInfoIndex counts how far the walk has gone. The walk stops when a
 * dataset's base time is in range of fromTime, when the last of numOfDatasets is reached, or when
 * the index passes MAX_COUNT_OF_DATASETS.
 */
package com.cymetor.ble.client.api.platform.merlin

import com.cymetor.ble.model.DatasetInfo
import kotlinx.datetime.Instant

/**
 * Collects dataset requests for the datasets holding records from [fromTime] onward.
 */
class TimeBasedRecordCounter(private val fromTime: Instant, private val numOfDatasets: Int) {
    private var requests = mutableListOf<DatasetRequest>()
    var datasetInfoIndex = 0
    var needMoreData: Boolean = true

    /**
     * Returns a copy, so callers cannot change the collected list.
     */
    fun getRequests(): List<DatasetRequest> = requests.toList()

    private fun increment() {
        datasetInfoIndex++

        if (datasetInfoIndex > MAX_COUNT_OF_DATASETS) {
            // Stop once the dataset index passes the maximum.
            needMoreData = false
        }
    }

    internal fun onNewDatasetInfo(datasetInfo: DatasetInfo) {
        val allFFFF = datasetInfo.isAll0xFFs()
        val baseTimeInRange = datasetInfo.isBaseTimeInRange(fromTime)
        val validBaseTime = datasetInfo.isBaseTimeValid()
        val hasRecords = datasetInfo.hasRecords()
        // Datasets that are all 0xFF, have an invalid base time or have no records get no request,
        // but they still advance the index.
        if (allFFFF.not() && validBaseTime && hasRecords) {
            requests += createRequest(datasetInfo)
        }
        // With numOfDatasets = 3 and index 1, 1 + 1 < 3 moves the index to 2; on the next call 2 +
        // 1 < 3 is false and the walk stops.
        needMoreData = !baseTimeInRange && datasetInfoIndex + 1 < numOfDatasets
        if (needMoreData) {
            increment()
        }
    }

    private fun createRequest(datasetInfo: DatasetInfo): DatasetRequest {
        if (fromTime <= datasetInfo.baseTime
        ) { // Fetch entire dataset from zeroth record
            return DatasetRequest(HoursToFetch.Everything, datasetInfo)
        } else if (fromTime > datasetInfo.latestSampleHourTime
        ) { // No data to fetch
            return DatasetRequest(HoursToFetch.None, datasetInfo)
        } else {
            // From > baseTime && From <= latest
            val firstIndex = datasetInfo.findFirstIndexInTime(fromTime)
            val firstIndexResult = if (firstIndex != null) {
                // With hoursCount = 24 and firstIndex = 20, this requests the last 4 hours.
                HoursToFetch.Hours((datasetInfo.hoursCount.toUInt() - firstIndex.toUInt()).toInt())
            } else {
                HoursToFetch.None
            }
            return DatasetRequest(firstIndexResult, datasetInfo)
        }
    }
}
