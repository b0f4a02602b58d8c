/*
 * Filters cached emissions by account for current-value bundles. Each upstream item is cast to
 * UserData, and its data is forwarded as a bundle list when the account matches; otherwise null is
 * sent.
 */
package com.cymetor.shared.domain

import com.cymetor.openapiApp2.model.CurrentValuesBundle
import com.cymetor.shared.cache.UserData
import com.cymetor.shared.domain.model.AccountId
import kotlinx.coroutines.flow.FlowCollector

class CurrentSensorValuesCollector<T>(private val collector: FlowCollector<List<CurrentValuesBundle>?>, private val accountId: AccountId) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Throws ClassCastException if a non-null upstream value is not a UserData.
        val userData = value as UserData<*>?
        val dataValue = if (userData?.accountId == accountId) {
            userData.data as List<CurrentValuesBundle>?
        } else {
            null
        }

        collector.emit(dataValue)
    }
}
