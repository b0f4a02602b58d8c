package com.cymetor.shared.cache

import com.cymetor.openapiApp.model.DeviceSummary
import com.cymetor.shared.domain.model.TimeSpan

/**
 * Devices with their sensor values, per time span.
 */
class UserDeviceSensorValuesCache : UserDataCache<Map<TimeSpan, List<DeviceSummary>>>()
