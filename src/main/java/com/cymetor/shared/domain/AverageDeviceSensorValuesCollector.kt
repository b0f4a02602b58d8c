/*
 * Filters cached emissions by account. Each upstream value is cast to UserData, and its map of
 * per-span device summaries is forwarded only when it belongs to the configured account.
 */
package com.cymetor.shared.domain

import com.cymetor.openapiApp.model.DeviceSummary
import com.cymetor.shared.cache.UserData
import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.TimeSpan
import kotlinx.coroutines.flow.FlowCollector

class AverageDeviceSensorValuesCollector<T>(private val collector: FlowCollector<Map<TimeSpan, List<DeviceSummary>>?>, private val accountId: AccountId) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        val userData = value as UserData<*>?
        val dataValue = if (userData?.accountId == accountId) {
            userData.data as Map<TimeSpan, List<DeviceSummary>>?
        } else {
            // A null upstream value and another account's data both become a null emission. They
            // are not skipped.
            null
        }

        collector.emit(dataValue)
    }
}
