package com.cymetor.ble.client.api.platform.griffin

import com.cymetor.lib.logging.Logger

/**
 * File-private, so other files in this package resolve logger to the internal one in
 * GriffinDeviceInfoApiImplKt.kt.
 */
private val logger = Logger("GriffinBleApi")
