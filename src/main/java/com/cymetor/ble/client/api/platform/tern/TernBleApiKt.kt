package com.cymetor.ble.client.api.platform.tern

import com.cymetor.lib.logging.Logger
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Default rebootDelay passed to all three datapath sub-APIs.
 */
internal val ternRebootDelay = 1.toDuration(DurationUnit.SECONDS)

internal val logger = Logger("TernBleApi")
