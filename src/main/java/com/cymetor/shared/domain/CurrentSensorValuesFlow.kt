/*
 * Exposes a cached UserData flow as one account's current-value bundles. Each collect runs the
 * source anew through CurrentSensorValuesCollector, which turns null items and other accounts'
 * data into null emissions.
 */
package com.cymetor.shared.domain

import com.cymetor.openapiApp2.model.CurrentValuesBundle
import com.cymetor.shared.cache.UserData
import com.cymetor.shared.domain.model.AccountId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CurrentSensorValuesFlow (private val source: Flow<UserData<*>?>, private val accountId: AccountId) : Flow<List<CurrentValuesBundle>?> {
    override suspend fun collect(collector: FlowCollector<List<CurrentValuesBundle>?>) {
        val collector = CurrentSensorValuesCollector<UserData<*>?>(collector, accountId)
        source.collect(collector)
    }
}
