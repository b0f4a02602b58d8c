/*
 * Produces the device sensor-value stream for one account and time span: each call first awaits
 * updateAllCaches on the repository, then returns either the latest-values flow or the
 * averaged-values flow for the span.
 */
package com.cymetor.shared.domain

import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.DeviceSensorValues
import com.cymetor.shared.domain.model.TimeSpan
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.TimeZone

internal class AllDevicesWithSensorValuesLambda (
    private val timeSpan: TimeSpan,
    private val impl: DevicesRepositoryImpl,
    private val accountId: AccountId,
    private val timeZone: TimeZone) {

    suspend operator fun invoke(scope: CoroutineScope): Flow<List<DeviceSensorValues>?>{
        // This runs before either flow is fetched. Its third argument is true only for
        // TimeSpan.LATEST.
        impl.updateAllCaches(accountId, false, (timeSpan == TimeSpan.LATEST))
        return if (timeSpan == TimeSpan.LATEST) impl.getLatestDeviceSensorValues(accountId = accountId, timeZone = timeZone)
               else  impl.getAverageDeviceSensorValues(accountId, timeSpan)
    }
}
