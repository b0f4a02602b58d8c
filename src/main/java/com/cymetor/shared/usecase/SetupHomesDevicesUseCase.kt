/*
 * Contract for turning a list of homes with sensor data into a selected-home view.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.HomeDeviceSensorValues
import com.cymetor.shared.domain.model.HomesDeviceSensorValues

public interface SetupHomesDevicesUseCase {
    public suspend fun run(homesDevicesSensorValues: List<HomeDeviceSensorValues>): HomesDeviceSensorValues
}
