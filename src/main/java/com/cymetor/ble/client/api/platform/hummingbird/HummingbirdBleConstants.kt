package com.cymetor.ble.client.api.platform.hummingbird

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Class holding common constants for Hummingbird.
 */
object HummingbirdBleConstants {
    /**
     * Timeout of 10s when waiting for the wifi status.
     */
    val wifiStatusTimeout: Duration = 10.toDuration(DurationUnit.SECONDS)
}
