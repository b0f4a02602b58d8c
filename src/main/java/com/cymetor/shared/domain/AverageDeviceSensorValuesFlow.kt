/*
 * Turns a flow of cached UserData into one account's averaged device summaries, keyed by time
 * span. Each collect wraps the downstream collector in AverageDeviceSensorValuesCollector and
 * collects the source again, so separate collections share nothing.
 */
package com.cymetor.shared.domain

import com.cymetor.openapiApp.model.DeviceSummary
import com.cymetor.shared.cache.UserData
import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.TimeSpan
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AverageDeviceSensorValuesFlow (private val source: Flow<UserData<*>?>, private val accountId: AccountId) : Flow<Map<TimeSpan, List<DeviceSummary>>?> {
    override suspend fun collect(collector: FlowCollector<Map<TimeSpan, List<DeviceSummary>>?>) {
        val collector = AverageDeviceSensorValuesCollector<UserData<*>?>(collector, accountId)
        source.collect(collector)
    }
}
