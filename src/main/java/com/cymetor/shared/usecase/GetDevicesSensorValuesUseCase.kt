/*
 * Declares a flow of sensor values for the given devices of a home over a time span, keyed by
 * device id, where an emission may be null.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceSensorValues
import com.cymetor.shared.domain.model.Home
import com.cymetor.shared.domain.model.TimeSpan
import kotlinx.coroutines.flow.Flow

interface GetDevicesSensorValuesUseCase {

    /**
     * Set up a flow that will emit sensor values.
     */
    fun flow(
        devices: List<Device>,
        timeSpan: TimeSpan,
        home: Home,
    ): Flow<Map<DeviceId, DeviceSensorValues>?>
}
