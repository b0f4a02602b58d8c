/*
 * Requests sparkline data for the IDs of every device in the home, in list order.
 */
package com.cymetor.app.ui.screen.devices

import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.usecase.DevicesForHome

@Suppress("FunctionName")
internal suspend fun DevicesViewModel.loadSparklineData(home: DevicesForHome) {
    getDevicesSparklineData(home.devices.map(Device::id))
}
