/*
 * Presents a cached UserData flow as one account's device list. Collecting it runs the source
 * through DevicesCollector, so each collector gets its own upstream collection.
 */
package com.cymetor.shared.domain

import com.cymetor.shared.cache.UserData
import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.Device
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DevicesFlow (private val source: Flow<UserData<*>?>, private val accountId: AccountId) : Flow<List<Device>?> {
    override suspend fun collect(collector: FlowCollector<List<Device>?>) {
        val collector = DevicesCollector<UserData<*>?>(collector, accountId)
        source.collect(collector)
    }
}
