@file:JvmName("RavenBleApiKt")

package com.cymetor.ble.client.api.platform.raven

import com.cymetor.lib.logging.Logger

import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Default rebootDelay, ten seconds, for the datapath APIs.
 */
internal val ravenRebootDelay = 10.toDuration(DurationUnit.SECONDS)
internal val logger = Logger("RavenBleApi")
