/*
 * Returns a copy of the state whose sparkline data map is replaced by the given one.
 */
package com.cymetor.app.ui.screen.devices

import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.SparklineSensorValues

@Suppress("FunctionName")
internal fun DevicesScreenState.withSparklineData(
    values: Map<DeviceId, List<SparklineSensorValues>>,
): DevicesScreenState =
    copy(sparklineData = values)
