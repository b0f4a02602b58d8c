/*
 * Forwards the device list from each cached UserData emission when it belongs to the configured
 * account. It emits null for null items and for any other account.
 */
package com.cymetor.shared.domain

import com.cymetor.shared.cache.UserData
import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.Device
import kotlinx.coroutines.flow.FlowCollector

class DevicesCollector<T>(private val collector: FlowCollector<List<Device>?>, private val accountId: AccountId) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        val userData = value as UserData<*>?
        val dataValue = if (userData?.accountId == accountId) {
            userData.data as List<Device>?
        } else {
            null
        }

        // Each upstream item yields exactly one emission, so data from another account shows up
        // downstream as null.
        collector.emit(dataValue)
    }
}
