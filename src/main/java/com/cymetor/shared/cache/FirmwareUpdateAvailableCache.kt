/*
 * Maps each device id to its firmware update availability through ConcurrentMap and adds no
 * members.
 */
package com.cymetor.shared.cache

import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.FirmwareUpdateAvailable
import com.cymetor.shared.util.concurrency.ConcurrentMap

class FirmwareUpdateAvailableCache : ConcurrentMap<DeviceId, FirmwareUpdateAvailable>()
