/*
 * Holds fixed durations that AlbatrossBleApi passes to its default Wi-Fi and datapath APIs.
 */
package com.cymetor.ble.client.api.platform.albatross

import kotlin.time.DurationUnit
import kotlin.time.toDuration

object AlbatrossBleConstants {
    val wifiStatusTimeout = 10.toDuration(DurationUnit.SECONDS)

    val rebootDelay = 6.toDuration(DurationUnit.SECONDS)
}
